/*
 * Reads the folder's XML file from the assets with a pull parser. Each texture tag becomes a
 * TextureRegion loaded from its file, stored in file order, which get(i) and getRandomTexture then
 * read.
 */
package hu.obvalin.professzor.ovi.resources;

import android.content.res.AssetManager;
import android.util.Xml;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;

import java.io.InputStream;
import java.util.ArrayList;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.xmlpull.v1.XmlPullParser;

/**
 * The pictures of one asset folder, as its XML file lists them:
 * {@code <texture key=".." file=".."/>}, in that order.
 */
public class ResourceBundle {
    private final ArrayList<TextureEntry> entries = new ArrayList<TextureEntry>();

    public ResourceBundle(String folder, String xmlFile) throws Exception {
        AssetManager assets = ApplicationManager.getMainActivity().getAssets();
        XmlPullParser parser = Xml.newPullParser();
        InputStream xml = assets.open(folder + "/" + xmlFile);
        try {
            parser.setInput(xml, null);
            // Walks every parse event up to END_DOCUMENT; tags other than texture are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "texture".equals(parser.getName())) {
                    String key = parser.getAttributeValue(null, "key");
                    // The file attribute is relative to the folder, and the region is named
                    // folder/key: key "less" in folder "frelation" gives "frelation/less".
                    String file = folder + "/" + parser.getAttributeValue(null, "file");
                    entries.add(new TextureEntry(
                            new TextureRegion(folder + "/" + key, assets.open(file))));
                }
            }
        } finally {
            // The XML stream is closed even when parsing throws; the picture streams opened in the
            // loop go to TextureRegion and are not closed here.
            xml.close();
        }
    }

    public ITextureRegion get(int i) {
        return entries.get(i).getTexture();
    }

    /**
     * Uses the shared ApplicationManager.random, so a fixed seed repeats the picks; nextInt throws
     * on an empty bundle.
     */
    public TextureEntry getRandomTexture() {
        return entries.get(ApplicationManager.random.nextInt(entries.size()));
    }
}
