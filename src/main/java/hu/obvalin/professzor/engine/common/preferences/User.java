package hu.obvalin.professzor.engine.common.preferences;

import org.json.JSONObject;

/**
 * A user of the app with the settings stored for them (e.g. "difficulty").
 */
public class User {
    private final JSONObject settings;

    public User(JSONObject settings) {
        this.settings = settings;
    }

    public JSONObject getSettings() {
        return settings;
    }
}
