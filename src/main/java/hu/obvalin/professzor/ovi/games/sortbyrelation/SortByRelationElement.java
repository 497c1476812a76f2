/*
 * Game piece used here for the digits, the gap slots and the relation markers. It adds only its
 * own end-of-question effects to the base element, and each constructor passes its arguments
 * straight to the matching base constructor.
 */
package hu.obvalin.professzor.ovi.games.sortbyrelation;

import hu.obvalin.professzor.engine.common.elements.Animator;
import hu.obvalin.professzor.engine.common.elements.GameElement;
import hu.obvalin.professzor.engine.common.elements.IEventListener;
import hu.obvalin.professzor.engine.common.managers.screen.ScreenPointer;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SortByRelationElement extends GameElement {

    public SortByRelationElement(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }

    public SortByRelationElement(ScreenPointer position, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(position, pTextureRegion, pVertexBufferObjectManager);
    }

    public SortByRelationElement(ScreenPointer position, ITextureRegion pTextureRegion, float scale, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(position, pTextureRegion, scale, pVertexBufferObjectManager);
    }

    @Override
    public void successEffect(IEventListener onFinished) {
        // Success and failure look the same. Both fade the piece out with the same arguments and
        // pass onFinished along, so the caller still gets its callback when the fade is done.
        Animator.fadeOut(this, 0.5f, 0.5f, Animator.DELAY_AFTER, onFinished);
    }

    @Override
    public void failEffect(IEventListener onFinished) {
        Animator.fadeOut(this, 0.5f, 0.5f, Animator.DELAY_AFTER, onFinished);
    }
}
