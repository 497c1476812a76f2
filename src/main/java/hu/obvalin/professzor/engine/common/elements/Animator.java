package hu.obvalin.professzor.engine.common.elements;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;

/**
 * Animations on entities, timed in seconds of engine time. Each runs over its duration, waits its
 * delay (after the animation with DELAY_AFTER, before it otherwise) and then calls its listener,
 * if there is one.
 */
public final class Animator {
    public static final int DELAY_AFTER = 1;

    private Animator() {
    }

    /** Alpha to 0 over the duration. */
    public static void fadeOut(final Entity entity, float duration, float delay, int delayMode,
            IEventListener listener) {
        final float alpha = entity.getAlpha();
        new Tween(entity, duration, delay, delayMode, listener) {
            @Override
            void step(float progress) {
                entity.setAlpha(alpha * (1 - progress));
            }
        };
    }

    /** At once over that rectangle. */
    public static void jumpTo(Entity entity, float x, float y, float width, float height) {
        entity.setPosition(x, y);
        entity.setSize(width, height);
    }

    /** Shows the entity and stamps it down: from twice its size to its own size. */
    public static void stampToPlace(final Entity entity, float duration, float delay,
            int delayMode, IEventListener listener) {
        final float x = entity.getX();
        final float y = entity.getY();
        final float width = entity.getWidth();
        final float height = entity.getHeight();
        entity.setAlpha(1);
        entity.setVisible(true);
        new Tween(entity, duration, delay, delayMode, listener) {
            @Override
            void step(float progress) {
                float scale = 2 - progress;
                entity.setSize(width * scale, height * scale);
                entity.setPosition(x - width * (scale - 1) / 2, y - height * (scale - 1) / 2);
            }
        };
    }

    /** From where the entity is to x, y over the duration. */
    public static void moveTo(final Entity entity, final float x, final float y, float duration,
            IEventListener listener) {
        final float startX = entity.getX();
        final float startY = entity.getY();
        new Tween(entity, duration, 0, DELAY_AFTER, listener) {
            @Override
            void step(float progress) {
                entity.setPosition(startX + (x - startX) * progress,
                        startY + (y - startY) * progress);
            }
        };
    }

    /**
     * Runs on the entity's updates: waits "before", steps from 0 to 1 over the duration, waits
     * "after", then calls the listener.
     */
    private abstract static class Tween implements IUpdateHandler {
        private final Entity entity;
        private final float before;
        private final float duration;
        private final float after;
        private final IEventListener listener;
        private float elapsed = 0;

        Tween(Entity entity, float duration, float delay, int delayMode,
                IEventListener listener) {
            this.entity = entity;
            this.duration = duration;
            before = delayMode == DELAY_AFTER ? 0 : delay;
            after = delay - before;
            this.listener = listener;
            entity.registerUpdateHandler(this);
        }

        abstract void step(float progress);

        @Override
        public void onUpdate(float secondsElapsed) {
            elapsed += secondsElapsed;
            if (elapsed >= before) {
                step(Math.min(1, (elapsed - before) / duration));
            }
            if (elapsed >= before + duration + after) {
                entity.unregisterUpdateHandler(this);
                if (listener != null) {
                    listener.event(entity);
                }
            }
        }
    }
}
