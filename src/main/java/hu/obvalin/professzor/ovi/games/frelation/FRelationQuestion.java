/*
 * Models one comparison question. It picks two counts from 0 to 9, never both zero, and stores
 * them in details together with the expected relation as -1, 0 or 1. check grades an answer
 * against that relation and lowers the tries count only when the answer is wrong.
 */
package hu.obvalin.professzor.ovi.games.frelation;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.Randomizer;

import org.andengine.util.debug.Debug;
import org.json.JSONObject;

public class FRelationQuestion extends Question {

    public FRelationQuestion(final JSONObject qConfig, Randomizer myRandomizer) throws Exception {
        super(qConfig, myRandomizer);
        // Tries, points and penalty are copied from the config into details, so each question
        // keeps its own count.
        details.put("tries", config.getInt("maxTries"));
        details.put("points", config.getInt("points"));
        details.put("penalty", config.getInt("penalty"));

        int leftNumber = ApplicationManager.random.nextInt(10);
        int rightNumber = ApplicationManager.random.nextInt(10);

        // Only the right number is redrawn, so the loop ends as soon as the sum is not zero. The
        // left number can still be 0, for example 0 against 5.
        while (leftNumber + rightNumber == 0) {
            rightNumber = ApplicationManager.random.nextInt(10);

        }

        // For left 3 and right 7 this gives -1; equal numbers give 0.
        int answer = Integer.compare(leftNumber, rightNumber);

        details.put("_leftNumber", leftNumber);
        details.put("_rightNumber", rightNumber);
        details.put("_answer", answer);

        Debug.e("FREL Question: " + details.toString());
    }

    @Override
    public JSONObject check(final JSONObject answer) throws Exception {

        JSONObject result = new JSONObject();
        if (answer == null) {
            // A null answer counts as a pass. It is not recorded and tries stay the same.
            result.put("isPassed", true);
        } else {
            // The attempt is recorded before it is graded, whether it turns out right or wrong.
            details.put("_lastTry", answer.getInt("data"));

            if (details.getInt("_answer") == answer.getInt("data")) {
                result.put("isCorrect", true);
            } else {
                // With the default maxTries of 1, a single wrong answer drops tries to 0.
                details.put("tries", details.getInt("tries") - 1);
                result.put("isCorrect", false);
            }
        }

        return result;
    }
}
