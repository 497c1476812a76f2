/*
 * Checks resource loading in a started MainActivity: a ResourceBundle read from frelation_00.xml
 * gives its textures in the order less, equal, greater, arrow with fixed sizes, and random draws
 * reach all of them; playSound copies a sound asset into the cache and plays it only after the
 * SoundPool reports it loaded, and at once on later calls.
 */
package hu.obvalin.professzor.ovi.resources;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.ovi.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Each test starts its own activity before the static sound state is cleared below.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // forget sounds loaded by earlier tests
        ResourceManager.soundPool = null;
        ResourceManager.sounds.clear();
    }

    @Test
    public void bundleLoadsTexturesInFileOrderWithPngSizes() throws Exception {
        ResourceBundle bundle = new ResourceBundle("frelation", "frelation_00.xml");
        String[] keys = {"less", "equal", "greater", "arrow"};
        Set<ITextureRegion> all = new HashSet<ITextureRegion>();
        for (int i = 0; i < 4; i++) {
            ITextureRegion texture = bundle.get(i);
            assertEquals("frelation/" + keys[i], texture.toString());
            // The three relation pictures are 64 by 64, the arrow 96 by 48.
            assertEquals(i < 3 ? 64 : 96, texture.getWidth(), 0);
            assertEquals(i < 3 ? 64 : 48, texture.getHeight(), 0);
            all.add(texture);
        }
        // The seed fixes the 40 draws, which must hit all four textures; getTexture of each random
        // pick must return one of the same objects get gave.
        ApplicationManager.random = new Random(7);
        Set<ITextureRegion> drawn = new HashSet<ITextureRegion>();
        for (int i = 0; i < 40; i++) {
            drawn.add(bundle.getRandomTexture().getTexture());
        }
        assertEquals(all, drawn);
    }

    @Test
    public void playSoundCopiesTheAssetAndPlaysItOnceLoaded() throws Exception {
        ResourceManager.playSound("timeout");
        File file = new File(activity.getCacheDir(), "timeout.wav");
        // The cached file must hold exactly the bytes of the sounds/timeout.wav asset.
        assertArrayEquals(activity.getAssets().open("sounds/timeout.wav").readAllBytes(),
                Files.readAllBytes(file.toPath()));
        ShadowSoundPool pool = shadowOf(ResourceManager.soundPool);
        assertFalse(pool.wasPathPlayed(file.getPath()));
        // A successful load notification triggers the play the first playSound left pending.
        pool.notifyPathLoaded(file.getPath(), true);
        assertTrue(pool.wasPathPlayed(file.getPath()));
        pool.clearPlayed();
        // With the sound already loaded, a second playSound plays at once, with no new load
        // notification.
        ResourceManager.playSound("timeout");
        assertTrue(pool.wasPathPlayed(file.getPath()));
    }
}
