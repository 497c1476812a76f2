/*
 * A mutable cursor whose setters return itself so placements chain. For example,
 * xToPercent(50).yBottom().yMove(-100) on an 800 by 600 screen gives 400, 500.
 */
package hu.obvalin.professzor.engine.common.managers.screen;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;

/**
 * A point on the screen that elements are placed at; the moves can be chained.
 */
public class ScreenPointer {
    private float x = 0;
    private float y = 0;

    public ScreenPointer to(float[] point) {
        x = point[0];
        y = point[1];
        return this;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Replaces x rather than adding to it, and needs ApplicationManager.init to have run.
     */
    public ScreenPointer xToPercent(float percent) {
        x = percent * ApplicationManager.screenSize.getWPercent();
        return this;
    }

    public ScreenPointer yBottom() {
        y = ApplicationManager.screenSize.getHeight();
        return this;
    }

    public ScreenPointer yMove(float distance) {
        y += distance;
        return this;
    }
}
