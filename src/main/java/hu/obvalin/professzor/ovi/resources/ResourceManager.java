/*
 * Plays sounds through one SoundPool and a map from key to sample id, both static and shared. The
 * first request for a key copies the asset into the cache folder and loads it, and the load
 * listener plays it when loading finishes. Later requests find the id in the map and play it
 * directly.
 */
package hu.obvalin.professzor.ovi.resources;

import android.app.Activity;
import android.media.SoundPool;

import hu.obvalin.professzor.engine.common.managers.ApplicationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.andengine.util.debug.Debug;

/**
 * Plays the app's sounds, sounds/KEY.wav in the assets. SoundPool loads each from a copy in the
 * app's cache folder.
 */
public final class ResourceManager {
    static SoundPool soundPool;
    static final HashMap<String, Integer> sounds = new HashMap<String, Integer>();

    private ResourceManager() {
    }

    /** Plays the sound at once if it is loaded, else as soon as it is. */
    public static void playSound(String key) {
        // The pool is built on the first call and plays at most four streams at once.
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(4).build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // Status 0 means the load succeeded; every finished load plays once, which is
                    // how a first request is heard without a second call.
                    if (status == 0) {
                        pool.play(sampleId, 1, 1, 1, 0, 1);
                    }
                }
            });
        }
        Integer sound = sounds.get(key);
        if (sound != null) {
            // Plays at full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(sound, 1, 1, 1, 0, 1);
            return;
        }
        try {
            Activity activity = ApplicationManager.getMainActivity();
            File file = new File(activity.getCacheDir(), key + ".wav");
            // A copy already in the cache is reused, including one made in an earlier run; only a
            // missing file is copied.
            if (!file.exists()) {
                InputStream in = activity.getAssets().open("sounds/" + key + ".wav");
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            }
            // Once the id is stored, later calls for this key take the play branch above.
            sounds.put(key, soundPool.load(file.getPath(), 1));
        } catch (IOException e) {
            // A failed copy or open leaves the key out of the map, so the next call for it tries
            // again.
            Debug.e("cannot play the sound " + key + ": " + e.getMessage());
        }
    }
}
