/*
 * A picture tile for the sort-by-value game, used both for the dominoes that are dragged and for
 * the number tiles they are dropped on. Each of the three constructors passes straight to
 * GameElement. They differ only in whether position and size come as raw floats, as a
 * ScreenPointer, or as a ScreenPointer with a scale.
 */
package hu.obvalin.professzor.ovi.games.sortbyvalue;

import hu.obvalin.professzor.engine.common.elements.Animator;
import hu.obvalin.professzor.engine.common.elements.GameElement;
import hu.obvalin.professzor.engine.common.elements.IEventListener;
import hu.obvalin.professzor.engine.common.managers.screen.ScreenPointer;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SortByValueElement extends GameElement
{
	//===========================================
	// Constructor
	//===========================================

    public SortByValueElement(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }

    public SortByValueElement(ScreenPointer position, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(position, pTextureRegion, pVertexBufferObjectManager);
    }

    public SortByValueElement(ScreenPointer position,  ITextureRegion pTextureRegion, float scale,
                             VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(position, pTextureRegion, scale, pVertexBufferObjectManager);
    }

    @Override
    public void successEffect(IEventListener onFinished) {
        // Success and failure run the same fade-out with identical arguments, so a tile looks the
        // same either way. onFinished is handed on to Animator.fadeOut unchanged.
        Animator.fadeOut (this, 0.5f, 0.5f, Animator.DELAY_AFTER, onFinished);
    }

    @Override
    public void failEffect(IEventListener onFinished) {
        Animator.fadeOut (this, 0.5f, 0.5f, Animator.DELAY_AFTER, onFinished);
    }
}
