/*
 * Checks the four games' settings and question generators. settings stores or clears the
 * currentUser preference, builds a settings object by reflection and requires exactly one level
 * error in the log when no user is stored, none otherwise. The first test compares the defaults
 * with a stored difficulty of 2. questions draws 200 questions from a factory with the shared
 * random seeded, and the second test checks each game's answer against the numbers or pictures it
 * shows.
 */
package hu.obvalin.professzor.ovi.games;

import static org.junit.Assert.*;

import android.util.Log;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.scenes.Play;
import hu.obvalin.professzor.engine.gaming.QuestionFactory;
import hu.obvalin.professzor.ovi.games.frelation.*;
import hu.obvalin.professzor.ovi.games.sortbyrelation.*;
import hu.obvalin.professzor.ovi.games.sortbysize.*;
import hu.obvalin.professzor.ovi.games.sortbyvalue.*;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * SETTINGS and KEYS run in parallel: index g of one belongs to index g of the other.
     */
    static final Class<?>[] SETTINGS = {FRelationSettings.class, SortByRelationSettings.class,
            SortBySizeSettings.class, SortByValueSettings.class};
    static final String[] KEYS = {"fRelation", "sortByRelation", "sortBySize", "sortByValue"};

    /**
     * Counts only this one error message; callers compare counts before and after, as the log
     * keeps entries from earlier steps.
     */
    static int errors() {
        int n = 0;
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            if (l.type == Log.ERROR && l.msg.equals("cannot set preferences level to user level")) n++;
        }
        return n;
    }

    static JSONObject settings(int game, String user) throws Exception {
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferences", 0).edit();
        (user == null ? e.remove("currentUser") : e.putString("currentUser", user)).commit();
        int before = errors();
        JSONObject s = (JSONObject) SETTINGS[game].getConstructor().newInstance();
        assertEquals(user == null ? 1 : 0, errors() - before);
        return s;
    }

    @Test
    public void settingsTakeTheStoredDifficultyOrKeepTheirDefaults() throws Exception {
        new Play("fRelation");
        for (int g = 0; g < 4; g++) {
            JSONObject none = settings(g, null), stored = settings(g, "{\"difficulty\":2}");
            assertEquals(ApplicationManager.GAME_LEVEL_BEGINNER, none.getInt("level"));
            assertEquals(2, stored.getInt("level"));
            assertEquals(KEYS[g], none.getString("gameKey"));
            assertEquals(3, none.getInt("questions"));
            // Each game asks three questions, and the quest limit is three question limits.
            assertEquals(none.getLong("maxTime"), 3 * none.getLong("maxQuestionTime"));
            stored.remove("level");
            none.remove("level");
            // With level removed, both objects must serialize alike, so a stored user changes
            // nothing but the level.
            assertEquals(none.toString(), stored.toString());
        }
    }

    static JSONObject[] questions(QuestionFactory f) throws Exception {
        JSONObject[] d = new JSONObject[200];
        // The random is a shared static field; seeding it fixes the 200 questions, and with them
        // the left counts checked below.
        ApplicationManager.random = new Random(3);
        for (int i = 0; i < d.length; i++) {
            d[i] = f.getQuestion().getDetails();
            assertEquals("1 1 1", d[i].getInt("tries") + " " + d[i].getInt("points") + " "
                    + d[i].getInt("penalty"));
        }
        return d;
    }

    @Test
    public void questionGeneratorsKeepTheirRules() throws Exception {
        for (JSONObject d : questions(new FRelationQuestionFactory(new FRelationSettings(), null))) {
            int l = d.getInt("_leftNumber"), r = d.getInt("_rightNumber");
            // Both numbers are single digits and never both 0.
            assertTrue(l + r > 0 && l < 10 && r < 10);
            // For example 3 and 7 give -1, 7 and 7 give 0.
            assertEquals(Integer.compare(l, r), d.getInt("_answer"));
        }
        for (JSONObject d : questions(new SortByRelationQuestionFactory(new SortByRelationSettings(), null))) {
            String n = d.getString("_numbers"), s = d.getString("_signs");
            assertEquals(3, n.length());
            assertEquals(2, d.getInt("_toPlace"));
            for (int i = 0; i < 2; i++) {
                // The sign picked is "312".charAt(1 + signum(next - current)): falling gives '3',
                // equal '1', rising '2'; numbers "152" must show signs "23".
                assertEquals("312".charAt(1 + Integer.signum(n.charAt(i + 1) - n.charAt(i))), s.charAt(i));
            }
        }
        QuestionFactory[] sorts = {new SortBySizeQuestionFactory(new SortBySizeSettings(), null),
                new SortByValueQuestionFactory(new SortByValueSettings(), null)};
        for (QuestionFactory f : sorts) {
            int left = 0;
            for (JSONObject d : questions(f)) {
                boolean l = d.getBoolean("_left");
                left += l ? 1 : 0;
                // The expected order depends only on the direction flag.
                assertEquals(l ? "43210" : "01234", d.getString("_answer"));
                int[] p = new int[5];
                for (int i = 0; i < 5; i++) p[i] = d.getInt("_picture_" + i);
                Arrays.sort(p);
                // The five pictures must be a permutation of 0 to 4.
                assertArrayEquals(new int[] {0, 1, 2, 3, 4}, p);
            }
            // Of 200 questions, more than 50 and fewer than 150 must go left.
            assertTrue(left > 50 && left < 150);
        }
    }
}
