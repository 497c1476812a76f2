// Device stand-in: runs the app under Robolectric on an 800 x 480 landscape screen, feeds it the
// touches and time of a script and prints what the screen holds after each step.
package hu.obvalin.professzor.device;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import hu.obvalin.professzor.ovi.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Run with: mvn -B test -Dtest=Device -Dgame=KEY -Dscript="tap 400 240; wait 2" (or
 * -DscriptFile=FILE, one step a line). Steps: tap x y, drag x1 y1 x2 y2, wait seconds, pause,
 * resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Device {
    private ActivityController<MainActivity> controller;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        if (System.getProperty("scriptFile") != null) {
            script = new String(Files.readAllBytes(Paths.get(System.getProperty("scriptFile"))));
        }
        ShadowLog.stream = System.out;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("gameKey", System.getProperty("game", "fRelation"));
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        show();
        for (String step : script.split("[;\n]")) {
            String[] words = step.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("== " + step.trim());
            if (words[0].equals("tap")) {
                touch(MotionEvent.ACTION_DOWN, words[1], words[2]);
                touch(MotionEvent.ACTION_UP, words[1], words[2]);
            } else if (words[0].equals("drag")) {
                float x1 = Float.parseFloat(words[1]);
                float y1 = Float.parseFloat(words[2]);
                float x2 = Float.parseFloat(words[3]);
                float y2 = Float.parseFloat(words[4]);
                touch(MotionEvent.ACTION_DOWN, x1, y1);
                for (int i = 1; i <= 10; i++) {
                    touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
                }
                touch(MotionEvent.ACTION_UP, x2, y2);
            } else if (words[0].equals("wait")) {
                ShadowLooper.idleMainLooper(
                        (long) (Float.parseFloat(words[1]) * 1000), java.util.concurrent.TimeUnit.MILLISECONDS);
            } else if (words[0].equals("pause")) {
                controller.pause();
            } else if (words[0].equals("resume")) {
                controller.resume();
            }
            show();
        }
    }

    private void touch(int action, String x, String y) {
        touch(action, Float.parseFloat(x), Float.parseFloat(y));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void show() {
        System.out.println("-- screen");
        if (controller.get().isFinishing()) {
            System.out.println("activity finished");
        } else if (controller.get().getScene() != null) {
            print(controller.get().getScene());
        }
    }

    private static void print(Entity entity) {
        for (int i = 0; i < entity.getChildCount(); i++) {
            Entity child = entity.getChildByIndex(i);
            if (!child.isVisible() || child.getAlpha() == 0) {
                continue;
            }
            String what = "group";
            if (child instanceof Sprite) {
                Sprite sprite = (Sprite) child;
                what = sprite.getTextureRegion() + (sprite.isFlippedHorizontal() ? " (flipped)" : "");
            } else if (child instanceof Text) {
                what = "text \"" + ((Text) child).getText() + "\"";
            }
            System.out.printf("  %-22s x %4.0f  y %4.0f  w %3.0f  h %3.0f%n", what, child.getX(),
                    child.getY(), child.getWidth(), child.getHeight());
            print(child);
        }
    }
}
