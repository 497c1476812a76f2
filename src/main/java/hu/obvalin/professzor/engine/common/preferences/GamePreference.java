package hu.obvalin.professzor.engine.common.preferences;

import org.json.JSONObject;

/**
 * A game's settings: the defaults first, then what the instance adds (the user's level).
 */
public abstract class GamePreference extends JSONObject {

    public GamePreference() throws Exception {
        super();
        setDefaults();
        onCreateInstance();
    }

    public void setLevel(int level) throws Exception {
        put("level", level);
    }

    public abstract void setDefaults() throws Exception;

    public abstract void onCreateInstance();
}
