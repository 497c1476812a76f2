// Stand-in for AndEngine: plain Java, nothing is drawn.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
    private CharSequence mText;

    public Text(float pX, float pY, CharSequence pText, VertexBufferObjectManager pVbom) {
        super(pX, pY);
        mText = pText;
    }

    public CharSequence getText() {
        return mText;
    }

    /**
     * Any length is accepted; AndEngine throws past the character capacity set at construction.
     */
    public void setText(CharSequence pText) {
        mText = pText;
    }
}
