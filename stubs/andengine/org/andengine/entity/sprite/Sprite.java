// Stand-in for AndEngine: plain Java, nothing is drawn.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity implements ITouchArea {
    private final ITextureRegion mTextureRegion;
    private boolean mFlippedHorizontal;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVbom) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVbom);
    }

    public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVbom) {
        super(pX, pY);
        setSize(pWidth, pHeight);
        mTextureRegion = pTextureRegion;
    }

    public ITextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    public void setFlippedHorizontal(boolean pFlipped) {
        mFlippedHorizontal = pFlipped;
    }

    public boolean isFlippedHorizontal() {
        return mFlippedHorizontal;
    }

    /** True if the two rectangles overlap; touching edges do not count. */
    public boolean collidesWith(Entity pOther) {
        // Compares plain untransformed rectangles; AndEngine's check applies each shape's
        // transformation.
        return getX() < pOther.getX() + pOther.getWidth() && pOther.getX() < getX() + getWidth()
                && getY() < pOther.getY() + pOther.getHeight() && pOther.getY() < getY() + getHeight();
    }

    @Override
    public boolean contains(float pX, float pY) {
        return pX >= getX() && pX <= getX() + getWidth() && pY >= getY() && pY <= getY() + getHeight();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
}
