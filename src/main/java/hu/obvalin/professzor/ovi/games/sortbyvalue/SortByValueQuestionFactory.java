/*
 * Supplies questions to the quest engine. Each getQuestion call builds a new SortByValueQuestion
 * from the factory's config, randomizer and otherData.
 */
package hu.obvalin.professzor.ovi.games.sortbyvalue;

import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.QuestionFactory;
import hu.obvalin.professzor.engine.gaming.Randomizer;

import org.json.JSONObject;

public class SortByValueQuestionFactory extends QuestionFactory
{
	public SortByValueQuestionFactory(JSONObject qfConfig, Randomizer myRandomizer) {
        super(qfConfig, myRandomizer);
	}

	@Override
	public Question getQuestion() throws Exception
	{
		return new SortByValueQuestion(config, randomizer, otherData);
	}
}
