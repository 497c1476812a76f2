/*
 * Static holder of the state shared by the whole app, filled once by init from the running
 * activity: the activity itself, the screen size taken from its display metrics, and the
 * preferences backed by a private SharedPreferences file.
 */
package hu.obvalin.professzor.engine.common.managers;

import android.content.Context;
import android.util.DisplayMetrics;

import hu.obvalin.professzor.engine.common.managers.screen.ScreenSize;
import hu.obvalin.professzor.engine.common.preferences.AppPreferences;

import java.util.Random;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * What the whole app shares: the running activity, the screen's size, the preferences and one
 * random source.
 */
public final class ApplicationManager {
    public static final int GAME_LEVEL_BEGINNER = 0;

    /**
     * One generator, shared through this static field.
     */
    public static Random random = new Random();

    public static ScreenSize screenSize;

    private static BaseGameActivity mainActivity;

    private static AppPreferences preferences;

    private ApplicationManager() {
    }

    /**
     * Must run before screenSize, getMainActivity or getPreferences are used, because they stay
     * null until then.
     */
    public static void init(BaseGameActivity activity) {
        mainActivity = activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenSize = new ScreenSize(metrics.widthPixels, metrics.heightPixels);
        preferences = new AppPreferences(
                activity.getSharedPreferences("preferences", Context.MODE_PRIVATE));
    }

    public static BaseGameActivity getMainActivity() {
        return mainActivity;
    }

    public static AppPreferences getPreferences() {
        return preferences;
    }
}
