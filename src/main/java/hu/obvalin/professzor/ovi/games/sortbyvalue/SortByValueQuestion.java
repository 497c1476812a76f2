/*
 * Builds one question. It copies tries, points and penalty from config into details and sets
 * _toPlace to the picture count. It then picks at random whether the tile order runs backwards
 * (_left), gives each domino slot a picture index from a serial randomizer, and writes the tile
 * order to _answer.
 */
package hu.obvalin.professzor.ovi.games.sortbyvalue;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.Randomizer;
import hu.obvalin.professzor.ovi.resources.GameResourceBundle;

import org.andengine.util.debug.Debug;
import org.json.JSONObject;

public class SortByValueQuestion extends Question
{

    public SortByValueQuestion(JSONObject qConfig, Randomizer myRandomizer, Object data) throws Exception {
        super(qConfig, myRandomizer);

        otherData = data;

        details.put("tries",       config.getInt("maxTries"));
        details.put("points",      config.getInt("points"));
        details.put("penalty",     config.getInt("penalty"));

        int pictures = config.getInt("pictures"); //how many pictures to place
        int startIndex = 0; //where we start in the list of pictures
        details.put("_toPlace", pictures);

        details.put("_left", false);

        // nextInt(100) is even for 50 of its 100 values, so _left is set half the time.
        if (ApplicationManager.random.nextInt(100) % 2 == 0) {
            details.put("_left", true);
        }

        Debug.e("pictures, startIndex, left: " + pictures + ", " + startIndex + ", " + details.getBoolean("_left"));

        Randomizer scales = GameResourceBundle.getSerialRandomizer (pictures);

        String result = "";

        for (int i = 0; i < pictures; ++i) {
            // startIndex is 0, so each slot keeps the randomizer's index, while result gets 0, 1,
            // 2… in order: "01234" for 5 pictures. The game reads one character per tile.
            details.put("_picture_" + i, Integer.valueOf(scales.get()) + startIndex);
            result += (i + startIndex);
        }

        //result is in ascending order; reversed when "_left" is set
        if (details.getBoolean("_left")) {
            result = (new StringBuffer(result)).reverse().toString();
        }

        details.put("_answer", result); //NOT USED FOR CHECKING!

        Debug.e("SortByValue Question: " + details.toString());

    }

    /**
     * Drops are judged in the game scene by matching user data, so this returns null.
     */
    @Override
	public JSONObject check (JSONObject answer) throws Exception
    {
        return null;
	}

}
