package hu.obvalin.professzor.engine.common.managers.screen;

/**
 * The screen's size in pixels.
 */
public class ScreenSize {
    private final float width;
    private final float height;

    public ScreenSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Pixels in 1% of the screen's width. */
    public float getWPercent() {
        return width / 100;
    }

    /** Pixels in 1% of the screen's height. */
    public float getHPercent() {
        return height / 100;
    }
}
