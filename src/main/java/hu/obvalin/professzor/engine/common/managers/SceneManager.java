/*
 * Maps a game key to its scene class, builds that scene with shared settings and the common
 * resource bundle, and makes it the activity's scene. It also keeps the HUD of the current scene,
 * which GameScene.onCreate sets. getVBO reads the vertex buffer manager from the activity held by
 * ApplicationManager, so ApplicationManager.init must have run first.
 */
package hu.obvalin.professzor.engine.common.managers;

import hu.obvalin.professzor.engine.common.scenes.GameScene;
import hu.obvalin.professzor.ovi.games.frelation.FRelationGame;
import hu.obvalin.professzor.ovi.games.frelation.FRelationSettings;
import hu.obvalin.professzor.ovi.games.sortbyrelation.SortByRelationGame;
import hu.obvalin.professzor.ovi.games.sortbyrelation.SortByRelationSettings;
import hu.obvalin.professzor.ovi.games.sortbysize.SortBySizeGame;
import hu.obvalin.professzor.ovi.games.sortbysize.SortBySizeSettings;
import hu.obvalin.professzor.ovi.games.sortbyvalue.SortByValueGame;
import hu.obvalin.professzor.ovi.games.sortbyvalue.SortByValueSettings;
import hu.obvalin.professzor.ovi.resources.ResourceBundle;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.json.JSONObject;

/**
 * Starts the games and holds what their scenes share: the HUD and the vertex buffer manager.
 */
public final class SceneManager {
    private static GameHUD hud;

    private SceneManager() {
    }

    public static VertexBufferObjectManager getVBO() {
        return ApplicationManager.getMainActivity().getVertexBufferObjectManager();
    }

    public static GameHUD getHUD() {
        return hud;
    }

    public static void setHUD(GameHUD gameHUD) {
        hud = gameHUD;
    }

    /**
     * Starts the game with this key and shows it; null for an unknown key.
     */
    public static GameScene startGame(String key) throws Exception {
        // Every game gets its key and sound switched on; GameScene reads both keys and throws when
        // one is missing.
        JSONObject sceneSettings = new JSONObject();
        sceneSettings.put("key", key);
        sceneSettings.put("sound", true);
        ResourceBundle bundle = new ResourceBundle("common", "common_00.xml");
        GameScene scene;
        if ("fRelation".equals(key)) {
            scene = new FRelationGame(sceneSettings, new FRelationSettings(), bundle);
        } else if ("sortByRelation".equals(key)) {
            scene = new SortByRelationGame(sceneSettings, new SortByRelationSettings(), bundle);
        } else if ("sortBySize".equals(key)) {
            scene = new SortBySizeGame(sceneSettings, new SortBySizeSettings(), bundle);
        } else if ("sortByValue".equals(key)) {
            scene = new SortByValueGame(sceneSettings, new SortByValueSettings(), bundle);
        } else {
            // An unknown key builds no scene, so the activity keeps the scene it already shows.
            return null;
        }
        // onCreate builds the markers, HUD and game resources before the scene is shown, and
        // startGame runs only once the scene is the activity's.
        scene.onCreate();
        ApplicationManager.getMainActivity().setScene(scene);
        scene.startGame();
        return scene;
    }
}
