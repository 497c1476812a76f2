/*
 * Supplies the quest engine with comparison questions.
 */
package hu.obvalin.professzor.ovi.games.frelation;

import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.QuestionFactory;
import hu.obvalin.professzor.engine.gaming.Randomizer;

import org.json.JSONObject;

public class FRelationQuestionFactory extends QuestionFactory {

    public FRelationQuestionFactory(JSONObject qfConfig, Randomizer myRandomizer) {
        super(qfConfig, myRandomizer);

    }

    @Override
    public Question getQuestion() throws Exception {

        // A fresh question is built on every call, so each one draws new random counts from the
        // shared config.
        return new FRelationQuestion(config, randomizer);
    }

}
