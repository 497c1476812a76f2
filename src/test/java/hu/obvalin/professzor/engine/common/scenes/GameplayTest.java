/*
 * Robolectric tests that play whole games through Play with ApplicationManager.random seeded with
 * 7, so each run draws the same questions. The tests drive the games by tap, drag and seconds and
 * check what the scene shows. That covers the visible professor face and score text in the HUD,
 * the markers and arrow, the result and paused pages, the stored scores and the played sound.
 * Entities are found by a name taken from their texture region. A new question is detected when
 * p.details() returns a different object.
 */
package hu.obvalin.professzor.engine.common.scenes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import hu.obvalin.professzor.engine.common.elements.GameElement;
import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.managers.SceneManager;
import hu.obvalin.professzor.ovi.resources.ResourceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
    /**
     * Ordered less, equal, greater, so index answer + 1 maps an answer of -1, 0 or 1 to its
     * marker.
     */
    static final String[] MARK = {"frelation/less", "frelation/equal", "frelation/greater"};

    static Play start(String key) {
        // A fresh seed before every game makes the draws repeat from run to run.
        ApplicationManager.random = new Random(7);
        return new Play(key);
    }

    static String name(Entity e) {
        // A Sprite is named by its texture region's string form and a Text by "text"; find, all
        // and on match on these names.
        return e instanceof Sprite ? "" + ((Sprite) e).getTextureRegion() : e instanceof Text ? "text" : "";
    }

    /** The first visible child whose name starts so. */
    static Entity find(Entity parent, String prefix) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            Entity e = parent.getChildByIndex(i);
            // Invisible children are skipped, so of several professor faces only the shown one
            // matches.
            if (e.isVisible() && name(e).startsWith(prefix)) {
                return e;
            }
        }
        return null;
    }

    static String professor() {
        // The visible face tells the state: professor_base, professor_correct or professor_failed.
        return name(find(SceneManager.getHUD(), "common/professor"));
    }

    static String text(Entity parent) {
        return "" + ((Text) find(parent, "text")).getText();
    }

    static float[] at(Entity e) {
        return new float[] {e.getX(), e.getY(), e.getWidth(), e.getHeight()};
    }

    static ArrayList<GameElement> all(Play p, String prefix) {
        ArrayList<GameElement> list = new ArrayList<GameElement>();
        for (GameElement e : p.scene.elements) {
            if (name(e).startsWith(prefix)) {
                list.add(e);
            }
        }
        return list;
    }

    /** A box 8 px right of and below the entity. */
    static Entity near(Entity e) {
        // The 8 px offset lands a drop near the target but not exactly on it, which tests
        // snapping.
        Entity box = new Entity(e.getX() + 8, e.getY() + 8);
        box.setSize(e.getWidth(), e.getHeight());
        return box;
    }

    static GameElement marker(Play p, int answer) {
        return p.element(MARK[answer + 1]);
    }

    /** The marker that the gap after the i-th digit needs. */
    static String sign(String numbers, int i) {
        // Character.compare of two digit characters is negative, zero or positive; signum plus one
        // picks the marker. For "35", i = 0 gives MARK[0], "less".
        return MARK[Integer.signum(Character.compare(numbers.charAt(i), numbers.charAt(i + 1))) + 1];
    }

    /** The pictures of the other elements that stand exactly on the place's spot. */
    static ArrayList<String> on(Play p, Entity place) {
        ArrayList<String> list = new ArrayList<String>();
        for (GameElement e : p.scene.elements) {
            // Exact float equality counts only the elements that snapped onto the place.
            if (e != place && e.getX() == place.getX() && e.getY() == place.getY()) {
                list.add(name(e));
            }
        }
        return list;
    }

    @Test
    public void fRelationAnswersStampMarkersAndQuestEndsWithStoredScores() throws Exception {
        Play p = start("fRelation");
        JSONObject d = p.details();
        int left = 0;
        // Pictures left of x 400, the middle of the 800 px screen, form the left group.
        for (GameElement e : all(p, "color/")) {
            left += e.getX() < 400 ? 1 : 0;
        }
        assertEquals(d.getInt("_leftNumber"), left);
        assertEquals(d.getInt("_rightNumber"), all(p, "color/").size() - left);
        assertEquals(3, all(p, "frelation/").size());

        GameElement good = marker(p, d.getInt("_answer"));
        p.tap(good);
        assertEquals("common/professor_correct", professor());
        assertEquals("1", text(SceneManager.getHUD()));
        // 1.2 s after the tap the good marker covers the tapped marker and the question is
        // unchanged; one more second brings a new question.
        p.seconds(1.2);
        assertTrue(p.scene.goodMarker.isVisible());
        assertArrayEquals(at(good), at(p.scene.goodMarker), 0.5F);
        assertSame(d, p.details());
        p.seconds(1);
        assertNotSame(d, p.details());
        assertFalse(p.scene.goodMarker.isVisible());
        assertEquals("common/professor_base", professor());

        d = p.details();
        // a is the right marker's index in 0..2. w = (a + 1) % 3 always differs from it, and 3 - a
        // - w is the third index because 0 + 1 + 2 = 3: a = 2 gives w = 0 and other 1.
        int a = d.getInt("_answer") + 1;
        int w = (a + 1) % 3;
        GameElement right = p.element(MARK[a]);
        GameElement wrong = p.element(MARK[w]);
        GameElement other = p.element(MARK[3 - a - w]);
        float[] rightAt = at(right);
        p.tap(wrong);
        // _lastTry records the tapped answer as -1, 0 or 1.
        assertEquals(w - 1, d.getInt("_lastTry"));
        assertEquals("common/professor_failed", professor());
        assertEquals("0", text(SceneManager.getHUD()));
        p.seconds(1.2);
        assertTrue(p.scene.badMarker.isVisible());
        assertArrayEquals(at(wrong), at(p.scene.badMarker), 0.5F);
        // The right marker stays in place while the third one is moved down to y 480, the bottom
        // edge.
        assertArrayEquals(rightAt, at(right), 0);
        assertEquals(480, other.getY(), 0.5F);
        p.seconds(1);
        assertNotSame(d, p.details());

        p.tap(marker(p, p.details().getInt("_answer")));
        p.seconds(2.2);
        Entity page = find(p.scene, "common/result_page");
        // The page shows correct / asked (score): two correct of three, with a score of 1 after
        // one wrong answer.
        assertEquals("2 / 3 (1)", text(page));
        JSONObject stored = new JSONObject(p.controller.get()
                .getSharedPreferences("preferences", 0).getString("scores_fRelation", "{}"));
        assertEquals(1, stored.getInt("score"));
        assertEquals(2, stored.getInt("correct"));
        assertEquals(3, stored.getInt("questions"));
        p.tap(page);
        assertTrue(p.controller.get().isFinishing());
    }

    @Test
    public void timeoutsShowTheFailedProfessorMoveOnAndEndTheQuestWithSound() throws Exception {
        Field pool = ResourceManager.class.getDeclaredField("soundPool");
        Field sounds = ResourceManager.class.getDeclaredField("sounds");
        pool.setAccessible(true);
        sounds.setAccessible(true);
        // The static pool and sound map are reset, so the timeout sound is loaded afresh whichever
        // test ran before.
        pool.set(null, null);
        ((Map<?, ?>) sounds.get(null)).clear();
        Play p = start("fRelation");
        JSONObject d = p.details();
        p.seconds(14.5);
        assertSame(d, p.details());
        assertEquals("common/professor_base", professor());
        // The question time limit lies between 14.5 and 15.5 s; the failed face shows while the
        // same question stays on screen.
        p.seconds(1);
        assertEquals("common/professor_failed", professor());
        assertSame(d, p.details());
        p.seconds(1.5);
        assertNotSame(d, p.details());
        assertNull(find(p.scene, "common/result_page"));
        p.seconds(29);
        assertNull(find(p.scene, "common/result_page"));
        // The result page appears only between 46.5 and 50.5 s of play, showing no correct answers
        // of three.
        p.seconds(4);
        assertEquals("0 / 3 (0)", text(find(p.scene, "common/result_page")));
        String path = new File(p.controller.get().getCacheDir(), "timeout.wav").getPath();
        SoundPool played = (SoundPool) pool.get(null);
        assertNotNull(played);
        // Reporting the cached file as loaded triggers the load listener, which plays it.
        shadowOf(played).notifyPathLoaded(path, true);
        assertTrue(shadowOf(played).wasPathPlayed(path));
    }

    @Test
    public void pausedPageShowsScoresSoFarAndItsTapResumes() throws Exception {
        Play p = start("fRelation");
        p.tap(marker(p, p.details().getInt("_answer")));
        p.seconds(2.2);
        // Pausing the activity pauses the quest, so the next 20 s count neither toward a timeout
        // nor toward the quest.
        p.controller.pause().resume();
        p.seconds(20);
        Entity page = find(p.scene, "common/paused_page");
        // After one answered question the paused page shows 1 / 2 (1), because the open second
        // question is already counted as asked.
        assertEquals("1 / 2 (1)", text(page));
        p.tap(page);
        assertNull(find(p.scene, "common/paused_page"));
        p.tap(marker(p, p.details().getInt("_answer")));
        assertEquals("2", text(SceneManager.getHUD()));
    }

    @Test
    public void passSkipsAnFRelationQuestionButASortQuestionGoesOn() throws Exception {
        Play p = start("fRelation");
        JSONObject d = p.details();
        Entity pass = find(SceneManager.getHUD(), "common/pass");
        // The pass button's right edge sits at the screen's right edge, x 800.
        assertEquals(800, pass.getX() + pass.getWidth(), 0.5F);
        p.tap(pass);
        assertNotSame(d, p.details());
        assertNull(find(p.scene, "common/result_page"));

        p = start("sortBySize");
        d = p.details();
        p.tap(find(SceneManager.getHUD(), "common/pass"));
        // In sortBySize the pass leaves the same question open with the base face.
        p.seconds(0.1);
        assertSame(d, p.details());
        assertEquals("common/professor_base", professor());
    }

    @Test
    public void sortByRelationSignLocksOnlyOnItsOwnSlot() throws Exception {
        Play p = start("sortByRelation");
        JSONObject d = p.details();
        String n = d.getString("_numbers");
        ArrayList<GameElement> row = all(p, "numbers/");
        Collections.sort(row, (e1, e2) -> Float.compare(e1.getX(), e2.getX()));
        String shown = "";
        for (GameElement e : row) {
            assertEquals(row.get(0).getY(), e.getY(), 0);
            // Character 8 follows "numbers/", so it is the digit or the "e" of an empty slot.
            shown += name(e).substring(8, 9);
        }
        assertEquals(n.charAt(0) + "e" + n.charAt(1) + "e" + n.charAt(2), shown);
        GameElement digit = row.get(0);
        float y = digit.getY();
        ArrayList<GameElement> signs = all(p, "frelation/");
        assertEquals(2, signs.size());
        GameElement[] placed = new GameElement[2];
        for (int i = 0; i < 2; i++) {
            String sign = sign(n, i);
            for (GameElement e : signs) {
                // When both gaps need the same sign, this picks a second one that differs from
                // placed[0].
                if (name(e).equals(sign) && e != placed[0]) {
                    placed[i] = e;
                }
            }
            assertTrue(placed[i].getY() < y);
        }
        float[] home = at(placed[0]);
        // A sign dropped on a digit goes back home, while one dropped near the first gap snaps
        // onto it exactly.
        p.drag(placed[0], digit);
        p.seconds(0.5);
        assertArrayEquals(home, at(placed[0]), 0.5F);
        p.drag(placed[0], near(row.get(1)));
        p.seconds(0.5);
        assertArrayEquals(at(row.get(1)), at(placed[0]), 0.5F);
        // After dropping it onto itself the question is still unsolved, so the face stays base
        // until the second sign fills gap row.get(3).
        p.drag(placed[0], placed[0]);
        p.seconds(0.5);
        assertEquals("common/professor_base", professor());
        p.drag(placed[1], row.get(3));
        p.seconds(0.1);
        assertEquals("common/professor_correct", professor());
        assertEquals("1", text(SceneManager.getHUD()));

        p.seconds(1.5);
        n = p.details().getString("_numbers");
        p.seconds(15.2);
        assertEquals("common/professor_failed", professor());
        ArrayList<GameElement> gaps = all(p, "numbers/empty");
        for (int i = 0; i < 2; i++) {
            // On timeout each gap holds exactly the sign it needs.
            assertEquals(Collections.singletonList(sign(n, i)), on(p, gaps.get(i)));
        }
    }

    @Test
    public void sortBySizeDragSwapsSnapsSucceedsAndTimeoutShowsArrow() throws Exception {
        Play p = start("sortBySize");
        JSONObject d = p.details();
        float[] x = new float[5];
        for (int i = 0; i < 5; i++) {
            GameElement e = p.scene.getElementByCellIndex(i);
            assertEquals("dominos/" + d.getInt("_picture_" + i), name(e));
            assertEquals(p.scene.getElementByCellIndex(0).getY(), e.getY(), 0);
            x[i] = e.getX();
            assertTrue(i == 0 || x[i] > x[i - 1]);
        }
        GameElement a = p.scene.getElementByCellIndex(0);
        GameElement b = p.scene.getElementByCellIndex(1);
        // Dropping a near b swaps the two cells' x positions.
        p.drag(a, near(b));
        p.seconds(0.5);
        assertEquals(x[1], a.getX(), 0.5F);
        assertEquals(x[0], b.getX(), 0.5F);
        assertEquals("common/professor_base", professor());

        String answer = d.getString("_answer");
        // Each wanted picture is moved left one cell at a time by dropping it onto its left
        // neighbour, which swaps them; after the last swap the row matches _answer.
        for (int k = 0; k < 5; k++) {
            int j = k;
            while (!name(p.scene.getElementByCellIndex(j)).equals("dominos/" + answer.charAt(k))) {
                j++;
            }
            for (; j > k; j--) {
                p.drag(p.scene.getElementByCellIndex(j), p.scene.getElementByCellIndex(j - 1));
                p.seconds(0.3);
            }
        }
        assertEquals("common/professor_correct", professor());
        assertEquals("1", text(SceneManager.getHUD()));
        p.seconds(1.5);
        d = p.details();
        // On timeout the arrow sits at x 400 with its bottom on the screen edge, flipped as _left
        // says.
        p.seconds(45.2);
        Sprite arrow = p.element("frelation/arrow");
        assertEquals(400, arrow.getX(), 0.5F);
        assertEquals(480, arrow.getY() + arrow.getHeight(), 0.5F);
        assertEquals(d.getBoolean("_left"), arrow.isFlippedHorizontal());
        assertEquals("common/professor_failed", professor());
        p.seconds(1.6);
        assertNotSame(d, p.details());
    }

    @Test
    public void sortByValueDominoLocksOnlyOnItsNumber() throws Exception {
        Play p = start("sortByValue");
        ArrayList<GameElement> dominos = all(p, "dominos/");
        assertEquals(5, dominos.size());
        assertEquals(5, all(p, "numbers/").size());
        GameElement first = dominos.get(0);
        String v = name(first).substring(8);
        GameElement own = p.element("numbers/" + v);
        // The wrong tile is 0, or 1 when the domino's own value is 0, so it always differs.
        GameElement wrong = p.element("numbers/" + (v.equals("0") ? 1 : 0));
        assertTrue(first.getY() + first.getHeight() < own.getY());
        float[] home = at(first);
        p.drag(first, wrong);
        p.seconds(0.5);
        assertArrayEquals(home, at(first), 0.5F);
        p.drag(first, near(own));
        p.seconds(0.3);
        assertArrayEquals(new float[] {own.getX(), own.getY()}, new float[] {first.getX(), first.getY()}, 0.5F);
        // Dropping onto itself leaves the first domino on its number, so the face stays base until
        // the last domino is placed.
        p.drag(first, first);
        for (GameElement e : dominos.subList(1, 5)) {
            assertEquals("common/professor_base", professor());
            p.drag(e, p.element("numbers/" + name(e).substring(8)));
            p.seconds(0.3);
        }
        assertEquals("common/professor_correct", professor());
        assertEquals("1", text(SceneManager.getHUD()));

        p.seconds(1.5);
        first = all(p, "dominos/").get(0);
        p.drag(first, p.element("numbers/" + name(first).substring(8)));
        p.seconds(45.2);
        assertEquals("common/professor_failed", professor());
        // After the timeout every number tile holds exactly its own domino.
        for (GameElement tile : all(p, "numbers/")) {
            assertEquals(Collections.singletonList("dominos/" + name(tile).substring(8)), on(p, tile));
        }
    }
}
