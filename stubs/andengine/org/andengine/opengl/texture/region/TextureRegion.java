// Stand-in for AndEngine: plain Java, nothing is drawn.
package org.andengine.opengl.texture.region;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextureRegion implements ITextureRegion {
    private final String mName;
    private final float mWidth, mHeight;

    /** Reads the size from the PNG's IHDR header (bytes 16..23) and closes the stream. */
    public TextureRegion(String pName, InputStream pPng) throws IOException {
        mName = pName;
        DataInputStream in = new DataInputStream(pPng);
        try {
            in.readFully(new byte[16]);
            mWidth = in.readInt();
            mHeight = in.readInt();
        } finally {
            in.close();
        }
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mName;
    }
}
