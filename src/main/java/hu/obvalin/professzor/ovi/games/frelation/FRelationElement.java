/*
 * A playing piece for the comparison game, used both for the counted tiles and for the three
 * relation markers. Its success and fail effects are identical: each fades the element out and
 * passes the caller's listener to the animator, so the caller is told when the fade is done.
 */
package hu.obvalin.professzor.ovi.games.frelation;

import hu.obvalin.professzor.engine.common.elements.Animator;
import hu.obvalin.professzor.engine.common.elements.GameElement;
import hu.obvalin.professzor.engine.common.elements.IEventListener;
import hu.obvalin.professzor.engine.common.managers.screen.ScreenPointer;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FRelationElement extends GameElement {
    public FRelationElement(float pX, float pY, float pWidth, float pHeight,
            ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);

    }

    public FRelationElement(ScreenPointer position, ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(position, pTextureRegion, pVertexBufferObjectManager);

    }

    @Override
    public void successEffect(final IEventListener onFinished) {
        Animator.fadeOut(this, 0.5F, 0.5F,
                Animator.DELAY_AFTER, onFinished);
    }

    @Override
    public void failEffect(final IEventListener onFinished) {
        // This is the same fade as in successEffect, so a right pick and a wrong pick look the
        // same on the element itself.
        Animator.fadeOut(this, 0.5F, 0.5F,
                Animator.DELAY_AFTER, onFinished);

    }
}
