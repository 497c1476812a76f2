package hu.obvalin.professzor.engine.gaming;

import org.json.JSONObject;

/**
 * Makes the questions of a quest from the game settings.
 */
public abstract class QuestionFactory {
    protected JSONObject config;
    protected Randomizer randomizer;
    protected Object otherData;

    public QuestionFactory(JSONObject qfConfig, Randomizer myRandomizer) {
        config = qfConfig;
        randomizer = myRandomizer;
    }

    public abstract Question getQuestion() throws Exception;
}
