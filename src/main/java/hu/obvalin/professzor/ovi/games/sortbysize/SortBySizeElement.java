/*
 * Sprite type for the sort-by-size game's draggable dominos, their slot backgrounds and the
 * direction arrow; its three constructors pass position, size or scale, texture and vertex buffer
 * manager straight to GameElement.
 */
package hu.obvalin.professzor.ovi.games.sortbysize;

import hu.obvalin.professzor.engine.common.elements.Animator;
import hu.obvalin.professzor.engine.common.elements.GameElement;
import hu.obvalin.professzor.engine.common.elements.IEventListener;
import hu.obvalin.professzor.engine.common.managers.screen.ScreenPointer;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SortBySizeElement extends GameElement {

	public SortBySizeElement(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
	}

	public SortBySizeElement(ScreenPointer position, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(position, pTextureRegion, pVertexBufferObjectManager);
	}

	public SortBySizeElement(ScreenPointer position, ITextureRegion pTextureRegion, float scale, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(position, pTextureRegion, scale, pVertexBufferObjectManager);
	}
	
	/**
	 * Success and failure make the same fadeOut call with identical arguments, so the element
	 * disappears the same way either way, and onFinished is handed on to the Animator.
	 */
	@Override
	public void successEffect(IEventListener onFinished) {
		Animator.fadeOut(this, 0.5F, 0.5F, Animator.DELAY_AFTER, onFinished);
	}

	@Override
	public void failEffect(IEventListener onFinished) {
		Animator.fadeOut(this, 0.5F, 0.5F, Animator.DELAY_AFTER, onFinished);
	}
		
}
