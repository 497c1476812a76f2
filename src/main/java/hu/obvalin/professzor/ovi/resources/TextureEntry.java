/*
 * Holds one texture region of a bundle, which ResourceBundle's list and random pick hand out.
 */
package hu.obvalin.professzor.ovi.resources;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * One picture of a bundle.
 */
public class TextureEntry {
    private final ITextureRegion texture;

    public TextureEntry(ITextureRegion texture) {
        this.texture = texture;
    }

    public ITextureRegion getTexture() {
        return texture;
    }
}
