package hu.obvalin.professzor.engine.common.elements;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.scenes.GameScene;

/**
 * A table of cells inside the screen less its margins. Columns are spread over the width with
 * equal gaps (at most the maximal gap, then centred); rows share the height with equal space
 * around them. Each cell's point is its top-left corner; cells are indexed row by row.
 */
public class BasicGrid {
    private final float top;
    private final float left;
    private final float areaWidth;
    private final float areaHeight;
    private int rows = 1;
    private int columns = 1;
    private float elementWidth;
    private float elementHeight;
    private float maxGap = Float.MAX_VALUE;
    private boolean centred = true;
    // gaps of free space left and right of the columns, together
    private int marginGaps = 0;
    private float[][] points = new float[0][];
    private int index = -1;

    /**
     * Margins in pixels, or in percent of the screen height (top, bottom) and width (left, right)
     * when percent is true. The grid lays out the cells of this scene.
     */
    public BasicGrid(GameScene scene, float top, float bottom, float left, float right,
            boolean percent) {
        float hUnit = percent ? ApplicationManager.screenSize.getHPercent() : 1;
        float wUnit = percent ? ApplicationManager.screenSize.getWPercent() : 1;
        this.top = top * hUnit;
        this.left = left * wUnit;
        areaWidth = ApplicationManager.screenSize.getWidth() - (left + right) * wUnit;
        areaHeight = ApplicationManager.screenSize.getHeight() - (top + bottom) * hUnit;
    }

    public void setSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public void setElementSize(float width, float height) {
        elementWidth = width;
        elementHeight = height;
    }

    /**
     * The gap between columns is at most this many pixels; columns that then leave free space
     * are centred when centre is true.
     */
    public void setMaxHorizontalGap(float gap, boolean centre) {
        maxGap = gap;
        centred = centre;
    }

    /** The free space left and right of the columns is twice a gap each. */
    public void setDoubleHorizontalMargins() {
        marginGaps = 4;
    }

    /** Computes the cells' points, shrinking the elements where the cells would not fit. */
    public void createPoints() {
        float scale = Math.min(1, Math.min(areaWidth / (columns * elementWidth),
                areaHeight / (rows * elementHeight)));
        elementWidth *= scale;
        elementHeight *= scale;
        float free = areaWidth - columns * elementWidth;
        int gaps = columns - 1 + marginGaps;
        float gap = gaps > 0 ? Math.min(maxGap, free / gaps) : 0;
        float x0 = left + (centred ? (free - gap * (columns - 1)) / 2 : gap * marginGaps / 2);
        float vGap = (areaHeight - rows * elementHeight) / (rows + 1);
        points = new float[rows * columns][];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                points[r * columns + c] = new float[] {x0 + c * (elementWidth + gap),
                        top + vGap + r * (elementHeight + vGap)};
            }
        }
        index = -1;
    }

    public void rewind() {
        index = -1;
    }

    public float[] getNextPoint() {
        index++;
        return points[index];
    }

    /** The index of the cell that getNextPoint gave last. */
    public int getIndex() {
        return index;
    }

    public float[] getPoint(int i) {
        return points[i];
    }

    public int getCellCount() {
        return points.length;
    }

    public float getElementWidth() {
        return elementWidth;
    }

    public float getElementHeight() {
        return elementHeight;
    }

    /**
     * The cell under an element-sized box at x, y, judged by the box's centre (by its top-left
     * corner when centre is false); -1 over none.
     */
    public int getCellByArea(float x, float y, boolean centre) {
        float px = centre ? x + elementWidth / 2 : x;
        float py = centre ? y + elementHeight / 2 : y;
        for (int i = 0; i < points.length; i++) {
            if (px >= points[i][0] && px <= points[i][0] + elementWidth
                    && py >= points[i][1] && py <= points[i][1] + elementHeight) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The cell that the left (or right) corner of an element-sized box at x, y has entered by
     * tolerance percent of a cell, in the row of the box's centre; where none, the nearest cell
     * if nearest is true, else -1.
     */
    public int getCellByCorner(float x, float y, boolean left, boolean nearest, int tolerance) {
        float corner = left ? x : x + elementWidth;
        float depth = elementWidth * tolerance / 100;
        float centreY = y + elementHeight / 2;
        int nearestCell = -1;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < points.length; i++) {
            float cellX = points[i][0];
            boolean inRow = centreY >= points[i][1] && centreY <= points[i][1] + elementHeight;
            if (inRow && (left ? corner >= cellX && corner <= cellX + elementWidth - depth
                    : corner >= cellX + depth && corner <= cellX + elementWidth)) {
                return i;
            }
            float distance = (cellX - x) * (cellX - x) + (points[i][1] - y) * (points[i][1] - y);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestCell = i;
            }
        }
        return nearest ? nearestCell : -1;
    }
}
