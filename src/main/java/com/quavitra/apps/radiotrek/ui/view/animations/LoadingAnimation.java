/*
 * Arranges the entities in a ring around the view center and spins it. Every entity gets the same
 * target rectangle above the center, and its target angle is 360/n times its index, so each one
 * ends up at a different spot around the center. Each update then adds VELOCITY times deltaTime to
 * every entity's angle offset, but only while the base update reports progress.
 */
package com.quavitra.apps.radiotrek.ui.view.animations;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class LoadingAnimation extends BaseAnimation {

    private static final String TAG = LoadingAnimation.class.getSimpleName();

    public static final float VELOCITY = 50;

    public static final float R_X = 130;
    public static final float R_Y = 130;

    public LoadingAnimation() {
        super(TAG);
    }

    @Override
    protected void onMeasureElementsSize(float innerWidth, float innerHeight) {
        float itemWidth = innerWidth / (getEntities().size() + 4);
        float itemsWidth = getEntities().size() * itemWidth;
        float horizontalMargins = innerWidth - itemsWidth;
        float backOffset = horizontalMargins / (getEntities().size() + 1);
        float parentCenterX = innerWidth / 2;
        float parentCenterY = innerHeight / 2;

        updateElementsSize(parentCenterX, parentCenterY, itemWidth, itemWidth, backOffset);
    }

    @Override
    public boolean update(float deltaTime) {
        if (super.update(deltaTime)) {
            for (int i = 0; i < getEntities().size(); i++) {
                Entity entity = getEntities().get(i);
                // This runs only when super.update returns true, so the spin stops once all
                // interpolators have finished; a deltaTime of 0.02 adds 1 to the angle.
                entity.setAngleDx(entity.getAngleDx() + VELOCITY * deltaTime);
            }
            return true;
        }
        return false;
    }

    private void updateElementsSize(float parentCenterX, float parentCenterY, float itemWidth, float widgetHeight, float backOffset) {
        // With 4 entities this is 90, so the targets are 0, 90, 180 and 270.
        float angleDx = 360f / getEntities().size();

        for (int i = 0; i < getEntities().size(); i++) {
            // Width and height are both itemWidth, and Y puts the rectangle's top two item widths
            // above the center.
            addTarget(i, (parentCenterX - itemWidth / 2), (parentCenterY - 2 * widgetHeight), widgetHeight,
                    itemWidth, parentCenterX, parentCenterY, angleDx * i, R_X, R_Y);
        }

    }
}
