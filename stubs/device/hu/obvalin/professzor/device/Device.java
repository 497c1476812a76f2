// Device stand-in: runs the app under Robolectric on an 800 x 480 landscape screen, feeds it the
// touches and time of a script and prints what the screen holds after each step.
package hu.obvalin.professzor.device;

import hu.obvalin.professzor.engine.common.scenes.Play;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Run with: mvn -B test -Dtest=Device -Dgame=KEY -Dscript="tap 400 240; wait 2" (or
 * -DscriptFile=FILE, one step a line). Steps: tap x y, drag x1 y1 x2 y2, wait seconds, pause,
 * resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Device {
    private Play play;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        if (System.getProperty("scriptFile") != null) {
            script = new String(Files.readAllBytes(Paths.get(System.getProperty("scriptFile"))));
        }
        ShadowLog.stream = System.out;
        play = new Play(System.getProperty("game", "fRelation"));
        show();
        for (String step : script.split("[;\n]")) {
            String[] words = step.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("== " + step.trim());
            if (words[0].equals("tap")) {
                play.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            } else if (words[0].equals("drag")) {
                play.drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]),
                        Float.parseFloat(words[3]), Float.parseFloat(words[4]));
            } else if (words[0].equals("wait")) {
                play.seconds(Double.parseDouble(words[1]));
            } else if (words[0].equals("pause")) {
                play.controller.pause();
            } else if (words[0].equals("resume")) {
                play.controller.resume();
            }
            show();
        }
    }

    private void show() {
        System.out.println("-- screen");
        if (play.controller.get().isFinishing()) {
            System.out.println("activity finished");
        } else if (play.scene != null) {
            print(play.scene);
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
