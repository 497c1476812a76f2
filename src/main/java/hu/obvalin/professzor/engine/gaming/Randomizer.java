package hu.obvalin.professzor.engine.gaming;

import java.util.ArrayList;
import java.util.Random;

/**
 * A bag of strings drawn without putting back. By default an empty bag refills itself and the
 * same value is not drawn twice in a row while another value is left.
 */
public class Randomizer {
    private final Random random;
    private final ArrayList<String> items = new ArrayList<String>();
    private final ArrayList<String> bag = new ArrayList<String>();
    private boolean repeatAllowed = false;
    private boolean blocking = false;
    private String last = null;

    public Randomizer(Random random) {
        this.random = random;
    }

    public void add(String item) {
        items.add(item);
        bag.add(item);
    }

    public void reset() {
        bag.clear();
        bag.addAll(items);
    }

    public void allowRepeatedElements() {
        repeatAllowed = true;
    }

    public void blockWhenDepleted() {
        blocking = true;
    }

    /**
     * Draws a remaining item; null when the bag is empty and blocking (or holds nothing at all).
     */
    public String get() {
        if (bag.isEmpty()) {
            if (blocking) {
                return null;
            }
            reset();
            if (bag.isEmpty()) {
                return null;
            }
        }
        ArrayList<Integer> candidates = new ArrayList<Integer>();
        for (int i = 0; i < bag.size(); i++) {
            if (repeatAllowed || !bag.get(i).equals(last)) {
                candidates.add(i);
            }
        }
        int index = candidates.isEmpty() ? random.nextInt(bag.size())
                : candidates.get(random.nextInt(candidates.size()));
        last = bag.remove(index);
        return last;
    }
}
