/*
 * Holds the game's stored settings. setDefaults fixes the id and key and applies beginner level,
 * setLevel writes the values the game and its questions read, and onCreateInstance re-applies them
 * at the current user's difficulty.
 */
package hu.obvalin.professzor.ovi.games.sortbysize;

import android.util.Log;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.preferences.GamePreference;

public final class SortBySizeSettings extends GamePreference {

	public SortBySizeSettings() throws Exception {
	}	
	
	// alapértelmezett beállítások
	@Override
	public void setDefaults() throws Exception {
		setLevel(ApplicationManager.GAME_LEVEL_BEGINNER);
		put("gameId", 9);
		put("gameKey", "sortBySize");
	}
	
	// a szinthez tartozó beállítások
	@Override
	public void setLevel(int level) throws Exception {
		super.setLevel(level);
		// Every level gets identical values; only super.setLevel receives the level.
		put("name", "sortByValue");
		put("maxTries", 1);
		put("points", 1);
		put("penalty", 1);
		// 45 * 3000 gives 135000 for the whole quest, three times the 45000 allowed per question,
		// for 3 questions.
		put("maxTime", 45 * 3000);
		put("maxQuestionTime", 45 * 1000);
		put("questions", 3);
		// pictures equals rows times columns (1 × 5), so every cell holds a domino for the release
		// check.
		put("pictures", 5);
		put("rows", 1);
		put("columns", 5);
		put("maxHGap", 10);
	}	
	
	// a GamePreference.onCreateInstance() felüldefiniálása
	@Override
	public void onCreateInstance() {
		try {
			// If this fails, the values already set stay in place.
			setLevel(ApplicationManager.getPreferences().getCurrentUser().getSettings().getInt("difficulty"));
		} catch (Exception e) {
			Log.e("SortBySizeSettings.onCreateInstance", "cannot set preferences level to user level");
			e.printStackTrace();
		}
	}

	
}
