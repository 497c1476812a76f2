/*
 * Sprites that forward touches to the GameScene they are attached to and hold each element's game
 * state: whether it still reacts, whether it stays at the end of a question, the grid cell it
 * stands in and the drop target it is over. A press marks the element as the scene's last clicked
 * one and notes its position. A move goes to the scene's onElementMove and a release to its
 * onElementReleased. recallPosition later returns the element to the noted spot, and changes of
 * cell go through setCell so the scene can react before and after.
 */
package hu.obvalin.professzor.engine.common.elements;

import hu.obvalin.professzor.engine.common.managers.screen.ScreenPointer;
import hu.obvalin.professzor.engine.common.scenes.GameScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * A picture of a game that may be tapped or dragged; touches go to the scene it is on. It may
 * stand in a cell of the scene's grid and be over a drop target.
 */
public abstract class GameElement extends Sprite {
    /**
     * Seconds that an animated toPosition takes.
     */
    private static final float MOVE_DURATION = 0.2F;

    private boolean fixed = false;
    private boolean responsive = true;
    private float touchMargin = 0;
    /**
     * -1 while the element stands in no cell; setCell treats a change from -1 as a first placement
     * and tells the scene nothing.
     */
    private int cellIndex = -1;
    /**
     * -1 while the element is over no drop target; recallPosition sets it back to -1.
     */
    private int overElement = -1;
    /**
     * Position at the last press, which recallPosition sends the element back to.
     */
    private float startX;
    private float startY;

    public GameElement(float pX, float pY, float pWidth, float pHeight,
            ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }

    public GameElement(ScreenPointer position, ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(position.getX(), position.getY(), pTextureRegion, pVertexBufferObjectManager);
    }

    public GameElement(ScreenPointer position, ITextureRegion pTextureRegion, float scale,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        // The picture is drawn at the region's size times scale, e.g. a 200 by 100 region at 0.5
        // gives 100 by 50.
        super(position.getX(), position.getY(), pTextureRegion.getWidth() * scale,
                pTextureRegion.getHeight() * scale, pTextureRegion, pVertexBufferObjectManager);
    }

    public abstract void successEffect(IEventListener onFinished);

    public abstract void failEffect(IEventListener onFinished);

    /** The element stays on screen when the others fall at the end of a question. */
    public void fixIt() {
        fixed = true;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setResponsive(boolean responsive) {
        this.responsive = responsive;
    }

    /** The touch area reaches this many pixels beyond the picture. */
    public void setTouchable(float margin) {
        touchMargin = margin;
    }

    @Override
    public boolean contains(float pX, float pY) {
        // Widens the hit test by touchMargin on every side: at x 100, width 50 and margin 10, any
        // x from 90 to 160 counts as inside.
        return pX >= getX() - touchMargin && pX <= getX() + getWidth() + touchMargin
                && pY >= getY() - touchMargin && pY <= getY() + getHeight() + touchMargin;
    }

    /** Moves to another cell, telling the scene before and after. */
    public void setCell(int index) {
        int oldIndex = cellIndex;
        if (index == oldIndex) {
            return;
        }
        // The scene is told only when the element leaves a real cell and is attached to a
        // GameScene, so a first placement from -1 goes unannounced.
        GameScene scene = oldIndex >= 0 && getParent() instanceof GameScene
                ? (GameScene) getParent() : null;
        if (scene != null) {
            scene.onCellIndexAboutToChange(this, oldIndex, index);
        }
        cellIndex = index;
        if (scene != null) {
            scene.onCellIndexChanged(this, oldIndex, index);
        }
    }

    /** Moves to another cell without telling the scene. */
    public void changeCellIndex(int index) {
        cellIndex = index;
    }

    public int getCellIndex() {
        return cellIndex;
    }

    public void setOverElement(int index) {
        overElement = index;
    }

    public int getOverElement() {
        return overElement;
    }

    /** Back to where the drag started, over nothing. */
    public void recallPosition(boolean animate) {
        overElement = -1;
        toPosition(new float[] {startX, startY}, animate);
    }

    public void toPosition(float[] point, boolean animate) {
        if (animate) {
            Animator.moveTo(this, point[0], point[1], MOVE_DURATION, null);
        } else {
            setPosition(point[0], point[1]);
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        // Returning false lets the touch go on to other areas when the element is switched off or
        // not on a game scene.
        if (!responsive || !(getParent() instanceof GameScene)) {
            return false;
        }
        GameScene scene = (GameScene) getParent();
        try {
            if (event.isActionDown()) {
                scene.lastClicked = this;
                startX = getX();
                startY = getY();
            } else if (event.isActionMove()) {
                scene.onElementMove(this, event, localX, localY);
            } else if (event.isActionUp()) {
                scene.onElementReleased(this, event, localX, localY);
            }
        } catch (Exception e) {
            // Errors are only logged, and the touch still counts as handled below.
            Debug.e("cannot handle the touch: " + e.getMessage());
            e.printStackTrace();
        }
        return true;
    }
}
