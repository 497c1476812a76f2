/*
 * Checks Randomizer's draw modes with a seeded Random so every run draws the same sequence: by
 * default each pass hands out every added item once before refilling and never gives the same item
 * twice in a row, allowRepeatedElements lifts only the no-repeat rule, and blockWhenDepleted makes
 * get return null after one pass until reset.
 */
package hu.obvalin.professzor.engine.gaming;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class RandomizerTest {
    static Randomizer bag(long seed, String... items) {
        Randomizer r = new Randomizer(new Random(seed));
        for (String i : items) r.add(i);
        return r;
    }

    static String draw(Randomizer r, int n) {
        String s = "";
        for (int i = 0; i < n; i++) s += r.get();
        return s;
    }

    static String sorted(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    @Test
    public void refillsWithoutRepeatingInARowByDefault() {
        String s = draw(bag(1, "a", "b", "c"), 300);
        // Every aligned group of three draws is one full pass over a, b and c.
        for (int i = 0; i < 300; i += 3) assertEquals("abc", sorted(s.substring(i, i + 3)));
        for (int i = 1; i < 300; i++) assertNotEquals(s.charAt(i - 1), s.charAt(i));
    }

    @Test
    public void repeatsWhenAllowed() {
        Randomizer r = bag(1, "a", "b");
        r.allowRepeatedElements();
        String s = draw(r, 100);
        for (int i = 0; i < 100; i += 2) assertEquals("ab", sorted(s.substring(i, i + 2)));
        // With seed 1, some pass boundary repeats an item, which the default mode forbids.
        assertTrue(s.contains("aa") || s.contains("bb"));
    }

    @Test
    public void blocksWhenDepletedUntilReset() {
        for (long seed = 0; seed < 20; seed++) {
            // Duplicates count as separate items, so both a's come out before the bag blocks;
            // twenty seeds cover many draw orders.
            Randomizer r = bag(seed, "a", "a", "b");
            r.blockWhenDepleted();
            assertEquals("aab", sorted(draw(r, 3)));
            assertNull(r.get());
            assertNull(r.get());
            r.reset();
            assertEquals("aab", sorted(draw(r, 3)));
            assertNull(r.get());
        }
    }
}
