package hu.obvalin.professzor.engine.common.preferences;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's preferences, kept in Android SharedPreferences: the current user's settings as JSON
 * under "currentUser", and each game's last scores under "scores_" and its game key.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void storeScores(JSONObject scores) throws JSONException {
        preferences.edit().putString("scores_" + scores.getString("gameKey"), scores.toString())
                .apply();
    }

    public User getCurrentUser() throws JSONException {
        return new User(new JSONObject(preferences.getString("currentUser", "{}")));
    }
}
