// Stand-in for AndEngine: plain Java, nothing is drawn.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private ITouchArea mTouchOwner;

    public void registerTouchArea(ITouchArea pArea) {
        mTouchAreas.add(pArea);
    }

    public boolean unregisterTouchArea(ITouchArea pArea) {
        return mTouchAreas.remove(pArea);
    }

    /**
     * ACTION_DOWN goes to the areas from the last registered to the first; the one that accepts it
     * keeps the touch and gets the later events until UP or CANCEL.
     */
    public boolean onSceneTouchEvent(TouchEvent pEvent) {
        float x = pEvent.getX();
        float y = pEvent.getY();
        if (pEvent.isActionDown()) {
            mTouchOwner = null;
            ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
            for (int i = areas.size() - 1; i >= 0; i--) {
                ITouchArea area = areas.get(i);
                if (area.contains(x, y) && touch(area, pEvent, x, y)) {
                    mTouchOwner = area;
                    return true;
                }
            }
            return false;
        }
        ITouchArea owner = mTouchOwner;
        if (pEvent.isActionUp() || pEvent.getAction() == TouchEvent.ACTION_CANCEL) {
            mTouchOwner = null;
        }
        return owner != null && touch(owner, pEvent, x, y);
    }

    private static boolean touch(ITouchArea pArea, TouchEvent pEvent, float pX, float pY) {
        if (pArea instanceof Entity) {
            pX -= ((Entity) pArea).getX();
            pY -= ((Entity) pArea).getY();
        }
        return pArea.onAreaTouched(pEvent, pX, pY);
    }
}
