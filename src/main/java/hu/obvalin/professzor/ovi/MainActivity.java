/*
 * Sets up ApplicationManager with this activity, then starts the game named by the intent through
 * SceneManager. The activity finishes when no scene comes back, and onPause pauses the running
 * quest.
 */
package hu.obvalin.professzor.ovi;

import android.os.Bundle;
import android.util.Log;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.managers.SceneManager;
import hu.obvalin.professzor.engine.common.scenes.GameScene;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * Starts the game that the intent's "gameKey" names (fRelation when none is named).
 */
public class MainActivity extends BaseGameActivity {
    private static final String TAG = "MainActivity";

    private GameScene scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before startGame, so the manager already holds this activity when the game is
        // built.
        ApplicationManager.init(this);
        String key = getIntent().getStringExtra("gameKey");
        if (key == null) {
            key = "fRelation";
        }
        try {
            scene = SceneManager.startGame(key);
        } catch (Exception e) {
            Log.e(TAG, "cannot start the game " + key, e);
        }
        // Covers both a thrown exception and a null return: in either case the activity closes
        // instead of running without a scene.
        if (scene == null) {
            Log.e(TAG, "no game started for the key " + key);
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (scene != null) {
            // scene is null only when the start failed, and then there is no quest to pause.
            scene.pauseQuest();
        }
        super.onPause();
    }
}
