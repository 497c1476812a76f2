/*
 * Holds the comparison game's settings. setDefaults applies the beginner level and then adds the
 * game's id and key. setLevel lets the base class handle the level first and then writes the same
 * values whatever the level is. onCreateInstance applies the current user's difficulty through
 * setLevel. If that lookup fails, it logs the error and keeps whatever values were set before.
 */
package hu.obvalin.professzor.ovi.games.frelation;

import android.util.Log;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.preferences.GamePreference;

public final class FRelationSettings extends GamePreference {
    public FRelationSettings() throws Exception {

    }

    @Override
    public void setDefaults() throws Exception {
        setLevel(ApplicationManager.GAME_LEVEL_BEGINNER);
        put("gameId", 10);
        put("gameKey", "fRelation");
    }

    @Override
    public void setLevel(int level) throws Exception {

        super.setLevel(level);
        put("name", "fRelation");

        // base questionfactory config
        put("maxTries", 1);
        // maxTries, points and penalty are copied into each question's details by
        // FRelationQuestion.
        put("points", 1);
        put("penalty", 1);

        // a question related time
        put("maxTime", 45000);
        put("maxQuestionTime", 15000);
        put("questions", 3);

        // showQuestion reads this flag to decide whether one texture is shared by all the tiles in
        // a question.
        put("sameElements", true);

    }

    @Override
    public void onCreateInstance() {
        try {
            setLevel(ApplicationManager.getPreferences().getCurrentUser().getSettings()
                    .getInt("difficulty"));
        } catch (Exception e) {
            Log.e("FRelationSettings.onCreateInstance",
                    "cannot set preferences level to user level");
            e.printStackTrace();
        }
    }

}
