package hu.obvalin.professzor.engine.common.scenes;

/**
 * Names the game that a scene plays.
 */
public class SceneDescriptor {
    private final String key;

    public SceneDescriptor(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
