package hu.obvalin.professzor.engine.gaming;

import org.json.JSONObject;

/**
 * One task of a quest. The config comes from the game settings; details hold what the question
 * drew (tries, points, penalty and the game's own "_" keys).
 */
public abstract class Question {
    protected JSONObject config;
    protected JSONObject details;
    protected Object otherData;
    protected Randomizer randomizer;

    public Question(JSONObject qConfig, Randomizer myRandomizer) {
        config = qConfig;
        randomizer = myRandomizer;
        details = new JSONObject();
    }

    public JSONObject getDetails() {
        return details;
    }

    /**
     * Judges an answer ({"data": ...}, or null for a pass). A null result means the question
     * judges no answer itself; otherwise the result holds isPassed or isCorrect.
     */
    public abstract JSONObject check(JSONObject answer) throws Exception;
}
