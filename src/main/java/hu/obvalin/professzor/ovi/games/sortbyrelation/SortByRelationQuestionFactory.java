/*
 * Question factory that builds a new generated question from its own config, randomizer and extra
 * data on every call.
 */
package hu.obvalin.professzor.ovi.games.sortbyrelation;

import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.QuestionFactory;
import hu.obvalin.professzor.engine.gaming.Randomizer;

import org.json.JSONObject;

public class SortByRelationQuestionFactory extends QuestionFactory {

    public SortByRelationQuestionFactory(JSONObject qfConfig, Randomizer myRandomizer) {
        super(qfConfig, myRandomizer);
    }

    @Override
    public Question getQuestion() throws Exception {
        return new SortByRelationQuestion(config, randomizer, otherData);
    }
}
