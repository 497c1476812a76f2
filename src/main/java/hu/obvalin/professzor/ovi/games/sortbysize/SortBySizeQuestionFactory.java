/*
 * Gives the QuestEngine its questions: each getQuestion call builds a fresh SortBySizeQuestion
 * from the factory's config, randomizer and otherData.
 */
package hu.obvalin.professzor.ovi.games.sortbysize;

import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.QuestionFactory;
import hu.obvalin.professzor.engine.gaming.Randomizer;

import org.json.JSONObject;

public class SortBySizeQuestionFactory extends QuestionFactory {

	public SortBySizeQuestionFactory(JSONObject qfConfig, Randomizer myRandomizer) {
		super(qfConfig, myRandomizer);
	}

	@Override
	public Question getQuestion() throws Exception {
		return new SortBySizeQuestion(config, randomizer, otherData);
	}
	
}
