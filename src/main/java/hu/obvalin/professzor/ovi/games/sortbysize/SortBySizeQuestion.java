/*
 * Builds one question's details: scoring values from the config, a random direction flag _left,
 * one domino index per picture drawn from a serial randomizer, and the expected order _answer.
 * SortBySizeGame compares the cell order against _answer after each release. check returns null,
 * so the answer is judged by that comparison.
 */
package hu.obvalin.professzor.ovi.games.sortbysize;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.Randomizer;
import hu.obvalin.professzor.ovi.resources.GameResourceBundle;

import org.andengine.util.debug.Debug;
import org.json.JSONObject;

public class SortBySizeQuestion extends Question {

	public SortBySizeQuestion(JSONObject qConfig, Randomizer myRandomizer, Object data) throws Exception {
		super(qConfig, myRandomizer);
		
		otherData = data;

		details.put("tries", config.getInt("maxTries"));
		details.put("points", config.getInt("points"));
		details.put("penalty", config.getInt("penalty"));

		// nem egyezo kepek kivalasztasa
		int pictures = config.getInt("pictures");
		// startIndex shifts both the picture indexes and the answer digits; at 0 they run from 0
		// to pictures-1.
		int startIndex = 0;

		details.put("_left", false);
		// nextInt(100) is even in 50 of 100 cases, so _left is true half the time.
		if (ApplicationManager.random.nextInt(100) % 2 == 0) details.put("_left", true);

		Randomizer scales = GameResourceBundle.getSerialRandomizer(pictures);
		String result = "";
		for (int i = 0; i < pictures; i++) {
			details.put("_picture_" + i, Integer.valueOf(scales.get()) + startIndex);
			result += i + startIndex;
		}
		// With 5 pictures the answer is "01234", reversed to "43210" when _left is true.
		if (details.getBoolean("_left"))
			result = new StringBuffer(result).reverse().toString();
		
		details.put("_answer", result);
		
		Debug.e("SortBySize Question: " + details.toString());
		
	}

	@Override
	public JSONObject check(JSONObject answer) throws Exception {
		return null;		
	}
	
}
