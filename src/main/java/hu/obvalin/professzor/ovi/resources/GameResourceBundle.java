package hu.obvalin.professzor.ovi.resources;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.gaming.Randomizer;

/**
 * What the games draw from besides their pictures.
 */
public final class GameResourceBundle {

    private GameResourceBundle() {
    }

    /** A randomizer holding "0" ... "n-1". */
    public static Randomizer getSerialRandomizer(int n) {
        Randomizer randomizer = new Randomizer(ApplicationManager.random);
        for (int i = 0; i < n; i++) {
            randomizer.add("" + i);
        }
        return randomizer;
    }
}
