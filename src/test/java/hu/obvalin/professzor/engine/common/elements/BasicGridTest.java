/*
 * Checks BasicGrid's cell layout and hit tests on an 800×480 screen. The grid helper builds a grid
 * from margins (pixels or percent), rows, columns, element size and an optional gap cap.
 * assertPoints runs createPoints and compares each cell's top-left point with the expected pairs
 * in row order. In the first case, three columns of 100 with gaps of 50 take 400 px, leaving 200
 * on each side, so x is 200, 350 and 500. Vertically, 280 spare px split into three equal gaps of
 * 93.33.
 */
package hu.obvalin.professzor.engine.common.elements;

import static org.junit.Assert.*;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.managers.screen.ScreenSize;

import org.junit.Before;
import org.junit.Test;

public class BasicGridTest {
    @Before
    public void screen() {
        ApplicationManager.screenSize = new ScreenSize(800, 480);
    }

    private static BasicGrid grid(float top, float bottom, float left, float right, boolean percent,
            int rows, int columns, float width, float height, float maxGap) {
        BasicGrid grid = new BasicGrid(null, top, bottom, left, right, percent);
        grid.setSize(rows, columns);
        grid.setElementSize(width, height);
        // A maxGap of 0 leaves the horizontal gap uncapped.
        if (maxGap > 0) {
            grid.setMaxHorizontalGap(maxGap, true);
        }
        return grid;
    }

    private static void assertPoints(BasicGrid grid, float... xy) {
        grid.createPoints();
        // The count is checked first, so a grid with extra or missing cells fails even when the
        // listed points match.
        assertEquals(xy.length / 2, grid.getCellCount());
        for (int i = 0; i < xy.length; i += 2) {
            assertArrayEquals(new float[] {xy[i], xy[i + 1]}, grid.getPoint(i / 2), 0.01f);
        }
    }

    @Test
    public void createPointsLaysOutCellsRowByRow() {
        // gap capped at 50, columns centred
        assertPoints(grid(0, 0, 0, 0, false, 2, 3, 100, 100, 50),
                200, 93.33f, 350, 93.33f, 500, 93.33f, 200, 286.67f, 350, 286.67f, 500, 286.67f);
        // area x 80..480, y 48..336
        assertPoints(grid(10, 30, 10, 40, true, 1, 2, 100, 80, 40), 160, 152, 300, 152);
        // Without a cap, three columns of 100 spread to the edges: 500 spare px give gaps of 250,
        // so x is 0, 350 and 700, and y is (480 - 100) / 2 = 190.
        assertPoints(grid(0, 0, 0, 0, false, 1, 3, 100, 100, 0), 0, 190, 350, 190, 700, 190);
        BasicGrid left = grid(0, 0, 100, 0, false, 1, 2, 100, 100, 0);
        // With false, the capped row stays at the left margin instead of being centred: x is 100,
        // then 100 + 100 + 50 = 250.
        left.setMaxHorizontalGap(50, false);
        assertPoints(left, 100, 190, 250, 190);
        // double margins: 80 px = two gaps of 40 on each side
        BasicGrid doubled = grid(0, 0, 200, 200, false, 1, 2, 100, 100, 1000);
        // The area is 200..600, so 200 px are spare; edge margins count as two gaps each, so the
        // 200 px split as 2 + 1 + 2 gaps of 40, giving x 280 and 420.
        doubled.setDoubleHorizontalMargins();
        assertPoints(doubled, 280, 190, 420, 190);
        // elements that do not fit shrink
        BasicGrid wide = grid(0, 0, 0, 0, false, 2, 4, 300, 100, 0);
        assertPoints(wide, 0, 115.56f, 200, 115.56f, 400, 115.56f, 600, 115.56f,
                0, 297.78f, 200, 297.78f, 400, 297.78f, 600, 297.78f);
        // Four columns of 300 need 1200 px, so the width shrinks to 800 / 4 = 200 and the height
        // keeps the ratio: 100 × 200 / 300 = 66.67.
        assertEquals(200, wide.getElementWidth(), 0.01f);
        assertEquals(66.67f, wide.getElementHeight(), 0.01f);
        // Three rows of 200 need 600 px, so the height shrinks to 160 and the width to 80; x is
        // (800 - 80) / 2 = 360 and the rows touch at y 0, 160 and 320.
        BasicGrid tall = grid(0, 0, 0, 0, false, 3, 1, 100, 200, 0);
        assertPoints(tall, 360, 0, 360, 160, 360, 320);
        assertEquals(80, tall.getElementWidth(), 0.01f);
    }

    /** Cells at x 250..350 and 450..550, y 190..290. */
    private static BasicGrid twoCells() {
        // A gap cap of 100 makes the row 300 px wide and centred, so the cells start at x 250 and
        // 450.
        BasicGrid grid = grid(0, 0, 0, 0, false, 1, 2, 100, 100, 100);
        grid.createPoints();
        return grid;
    }

    @Test
    public void getCellByAreaJudgesByTheBoxCentre() {
        BasicGrid grid = twoCells();
        // The box is 100×100, so (210, 150) has its centre at (260, 200), inside cell 0.
        assertEquals(0, grid.getCellByArea(210, 150, true));
        assertEquals(1, grid.getCellByArea(420, 150, true));
        // Centre (370, 240) lies in the gap between the two cells.
        assertEquals(-1, grid.getCellByArea(320, 190, true));
        // Centre (310, 310) lies below the cells.
        assertEquals(-1, grid.getCellByArea(260, 260, true));
        // With false, the same call gives cell 0, whose area contains the point (320, 190).
        assertEquals(0, grid.getCellByArea(320, 190, false));
    }

    @Test
    public void getCellByCornerNeedsTheToleranceElseNearest() {
        BasicGrid grid = twoCells();
        assertEquals(1, grid.getCellByCorner(530, 190, true, false, 10));
        assertEquals(-1, grid.getCellByCorner(545, 190, true, false, 10));
        // The same point as the line above, but with a tolerance of 0 it gives cell 1 instead of
        // -1.
        assertEquals(1, grid.getCellByCorner(545, 190, true, false, 0));
        assertEquals(1, grid.getCellByCorner(365, 190, false, false, 10));
        assertEquals(-1, grid.getCellByCorner(355, 190, false, false, 10));
        // A point at the top of the screen, far above the row, matches no cell.
        assertEquals(-1, grid.getCellByCorner(260, 0, true, false, 10));
        assertEquals(1, grid.getCellByCorner(700, 190, false, true, 10));
    }
}
