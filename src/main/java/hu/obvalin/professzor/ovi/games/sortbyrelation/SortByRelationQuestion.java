/*
 * Builds one random question: a sequence of single digits and, between each pair, a sign digit
 * saying whether the next number is equal (1), larger (2) or smaller (3). It also stores the
 * tries, points and penalty from the config, and sets "_toPlace" to the number of signs, which the
 * game counts down as signs are placed.
 */
package hu.obvalin.professzor.ovi.games.sortbyrelation;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.Randomizer;

import org.andengine.util.debug.Debug;
import org.json.JSONObject;

/*
  "config":
  {
      "maxTries": 1,
      "points": 1,
      "penalty": 1,
      "maxQuestionTime": 10000,
      "numbers": 3
  }
*/

public class SortByRelationQuestion extends Question {

    public SortByRelationQuestion(JSONObject qConfig, Randomizer myRandomizer, Object data) throws Exception {
        super(qConfig, myRandomizer);
        details.put("tries", config.getInt("maxTries"));
        details.put("points", config.getInt("points"));
        details.put("penalty", config.getInt("penalty"));
        // possible next relations, indexed by the last relation
        String[] relValues = new String[] {"dummy", "23232323", "13131313" ,"12121212"};
        // value: 1: the same, 2: smaller, 3: larger
        int sequenceLength = config.getInt("numbers");
        int relationSignsToPlace = sequenceLength - 1;
        details.put("_toPlace", relationSignsToPlace);

        //--- generating random question
        int theNumber = ApplicationManager.random.nextInt(6);
        int lastRelation = 1;
        int nextRelation;
        int nextStep;
        int oldNumber;
        String numbers = "";
        String signs = "";
        numbers += theNumber;

        for(int i = 1; i < sequenceLength; i++) {
            int randomValue = ApplicationManager.random.nextInt(6);
            nextRelation = Integer.valueOf(relValues[lastRelation].substring(randomValue, randomValue + 1));
            nextStep = ApplicationManager.random.nextInt(4) + 2;
            int relation = 0;
            if(nextRelation == 1) { // remains the same
                signs += "1";
                numbers += theNumber;
                relation = 1;
            }
            if (nextRelation == 2) { // new one is smaller than the previous one
                oldNumber = theNumber;
                theNumber -= nextStep;
                relation = 3; // large preceding small
                // A negative result is mirrored, so the number can end up equal to or larger than
                // the old one, and getRelation sets the sign from the real values. For example, 1
                // - 4 = -3 becomes 3, sign 2. 2 - 4 becomes 2, sign 1.
                if (theNumber < 0) {
                    theNumber *= -1;
                    relation = getRelation(theNumber, oldNumber);
                }
                numbers += theNumber;
                signs += relation;
            }
            if (nextRelation == 3) { // new one is large than the previous one
                oldNumber = theNumber;
                theNumber += nextStep;
                relation = 2; // smaller preceding large
                // A result above 9 wraps down by 9 and is always smaller than the old number. For
                // example, 8 + 5 = 13 becomes 4, sign 3. The numbers stay between 0 and 9, so each
                // one is a single character.
                if(theNumber > 9) {
                    theNumber -= 9;
                    relation = getRelation(theNumber, oldNumber);
                }
                numbers += theNumber;
                signs += relation;
            }
            // The sign actually written, not the planned relation, chooses the next row of
            // relValues. Example with three numbers: start at 4, go down by 3 to 1 (sign 3), then
            // 1 - 4 mirrors to 3 (sign 2). The result is "413" with signs "32".
            lastRelation = relation;
        }

        details.put("_numbers", numbers);
        details.put("_signs", signs);

        Debug.e("SortByRelation Question: " + details.toString());
    }

    /**
     * Compares the new value with the previous one and returns the sign digit used in "_signs".
     */
    private int getRelation(int value, int previousValue) {
        if(value == previousValue) return 1; // the same
        if(value > previousValue) return 2; // larger
        if(value < previousValue) return 3; // smaller
        return -1; // uninitialized
    }

    @Override
    public JSONObject check(JSONObject answer) throws Exception {
        return null;
    }
}
