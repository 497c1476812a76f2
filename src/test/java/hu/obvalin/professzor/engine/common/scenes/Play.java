package hu.obvalin.professzor.engine.common.scenes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import hu.obvalin.professzor.engine.common.elements.GameElement;
import hu.obvalin.professzor.ovi.MainActivity;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the app as a user does: starts MainActivity with a game key, touches the screen and lets
 * the engine's time pass.
 */
public class Play {
    public final ActivityController<MainActivity> controller;
    public final GameScene scene;

    public Play(String gameKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (gameKey != null) {
            intent.putExtra("gameKey", gameKey);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        scene = (GameScene) controller.get().getScene();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void tap(Entity entity) {
        tap(entity.getX() + entity.getWidth() / 2, entity.getY() + entity.getHeight() / 2);
    }

    /** Drags from the centre of one entity to the centre of the other. */
    public void drag(Entity from, Entity to) {
        drag(from.getX() + from.getWidth() / 2, from.getY() + from.getHeight() / 2,
                to.getX() + to.getWidth() / 2, to.getY() + to.getHeight() / 2);
    }

    /** Drags from x1, y1 to x2, y2 in ten moves. */
    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /** Lets this much time pass on the main looper, which drives the engine's updates. */
    public void seconds(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    public JSONObject details() {
        return scene.questEngine.getCurrentQuestion().getDetails();
    }

    /** The first element of the current question whose picture has this name. */
    public GameElement element(String texture) {
        for (GameElement element : scene.elements) {
            if (texture.equals("" + element.getTextureRegion())) {
                return element;
            }
        }
        return null;
    }
}
