package hu.obvalin.professzor.engine.common.elements;

/**
 * Called when something (an animation, an effect) has finished.
 */
public interface IEventListener {
    void event(Object data);
}
