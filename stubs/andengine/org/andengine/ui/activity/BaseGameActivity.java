// Stand-in for AndEngine: plain Java, nothing is drawn.
package org.andengine.ui.activity;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Ticks the scene every 33 ms from the main looper, first draining runOnUpdateThread's queue,
 * unlike AndEngine, which does both on its own update thread.
 */
public abstract class BaseGameActivity extends Activity {
    private static final long TICK_MS = 33;

    private final VertexBufferObjectManager mVbom = new VertexBufferObjectManager();
    private final ArrayList<Runnable> mQueue = new ArrayList<Runnable>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVbom;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public Scene getScene() {
        return mScene;
    }

    /** Runs pRunnable at the start of the next update. */
    public void runOnUpdateThread(Runnable pRunnable) {
        synchronized (mQueue) {
            mQueue.add(pRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRunning = true;
        mLastTick = SystemClock.uptimeMillis();
        mHandler.postDelayed(mTick, TICK_MS);
    }

    @Override
    protected void onPause() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        super.onPause();
    }

    private void tick() {
        if (!mRunning) {
            return;
        }
        mHandler.postDelayed(mTick, TICK_MS);
        long now = SystemClock.uptimeMillis();
        float dt = (now - mLastTick) / 1000f;
        mLastTick = now;
        if (mScene == null) {
            return;
        }
        ArrayList<Runnable> queued;
        synchronized (mQueue) {
            queued = new ArrayList<Runnable>(mQueue);
            mQueue.clear();
        }
        for (Runnable r : queued) {
            r.run();
        }
        if (mScene != null) {
            mScene.onUpdate(dt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        if (mScene == null) {
            return false;
        }
        // Raw view coordinates go straight in; AndEngine maps them through the camera first.
        mScene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), pEvent.getX(), pEvent.getY()));
        return true;
    }
}
