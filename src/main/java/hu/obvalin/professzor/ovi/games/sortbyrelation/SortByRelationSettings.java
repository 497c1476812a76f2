/*
 * Settings for the relation game. The defaults set the beginner level and fix the game id and key.
 * Every level writes the same tries, points, penalty, time limits, question count and a sequence
 * length of 3 digits.
 */
package hu.obvalin.professzor.ovi.games.sortbyrelation;

import android.util.Log;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.preferences.GamePreference;

public final class SortByRelationSettings extends GamePreference {

    @Override
    public void setDefaults() throws Exception {
        setLevel(ApplicationManager.GAME_LEVEL_BEGINNER);
        put("gameId", 11);
        put("gameKey", "sortByRelation");
    }

    public SortByRelationSettings() throws Exception {
        super();
    }

    @Override
    public void setLevel(int level) throws Exception {
        // The level passed in goes only to the base class, and the values below are the same for
        // every level.
        super.setLevel(level);
        put("name", "sortByRelation");
        put("maxTries", 1);
        put("points", 1);
        put("penalty", 1);
        put("maxTime", 45000);
        put("maxQuestionTime", 15000);
        put("questions", 3);
        put("numbers", 3);
    }

    @Override
    public void onCreateInstance() {
        // reading settings from current user
        try {
            // The current user's "difficulty" picks the level. If reading it fails, the error is
            // logged and the settings stay as they were.
            setLevel(ApplicationManager.getPreferences().getCurrentUser().getSettings().getInt("difficulty"));
        }
        catch (Exception e) {
            Log.e("SortByRelationSettings.onCreateInstance", "cannot set preferences level to user level");
            e.printStackTrace();
        }
    }
}
