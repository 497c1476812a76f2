package hu.obvalin.professzor.ovi.games.sortbyvalue;

import android.util.Log;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.preferences.GamePreference;

/**
 * Settings for the game. Every level gets the same values.
 */
public final class SortByValueSettings extends GamePreference
{
	public SortByValueSettings() throws Exception {
        super();
	}
	
	@Override
	public void setDefaults() throws Exception 
	{
		// setLevel writes the level-dependent values first; the game id and key are added after
		// it.
		this.setLevel(ApplicationManager.GAME_LEVEL_BEGINNER);
		
		put("gameId", 8);
        put("gameKey", "sortByValue");
	}
	
	@Override
	public void setLevel (int level) throws Exception 
	{
		super.setLevel(level);
		
		put("name", "sortByValue");
		put("maxTries", 1);
		put("points", 1);
		put("penalty", 1);
		// 135000 equals questions (3) × maxQuestionTime (45000).
		put("maxTime", 135000);
		put("maxQuestionTime", 45000);
		put("questions", 3);
		
		// Must fit in rows × columns (here 1 × 5) and must not exceed 10.
		put("pictures", 5); //how many pictures to sort
		put("rows", 1); //how many rows on the first grid
		put("columns", 5); //how many columns on the first grid
		put("maxHGap", 10); //what is the maximum gap in PIXELS if the columns do not fill up the screen
	}

    @Override
    public void onCreateInstance() {
        try {
            setLevel(ApplicationManager.getPreferences().getCurrentUser().getSettings().getInt("difficulty"));
        } catch (Exception e) {
            Log.e("SortByValueSettings.onCreateInstance", "cannot set preferences level to user level");
            e.printStackTrace();
        }
    }
}
