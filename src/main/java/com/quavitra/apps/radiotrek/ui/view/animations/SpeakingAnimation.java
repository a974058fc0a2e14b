/*
 * Arranges the entities in the same rotated ring as LoadingAnimation and, on every update, sets
 * each entity's Y from a moving sine of its X. The base update result is ignored and true is
 * always returned, so the wave keeps running after every interpolator has finished. Because Y is
 * written after the interpolators run, it replaces any Y target.
 */
package com.quavitra.apps.radiotrek.ui.view.animations;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class SpeakingAnimation extends BaseAnimation {

    private static final String TAG = SpeakingAnimation.class.getSimpleName();
    private float x;


    public static final float R_X = 130;
    public static final float R_Y = 130;

    public static final float VELOCITY = 30;

    private float mTop;

    public SpeakingAnimation() {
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

        // Sets the wave's size: Y moves between mTop/4 and 3·mTop/4.
        mTop = parentCenterY - itemWidth / 4;

    }

    @Override
    public boolean update(float deltaTime) {
        super.update(deltaTime);

        // With mTop 240, mHeight 500 and deltaTime 0.02, the phase shifts by 0.288 radians per
        // frame.
        x -= deltaTime * mTop * VELOCITY / mHeight;
        for (int i = 0; i < getEntities().size(); i++) {
            Entity entity = getEntities().get(i);
            // X times π / mWidth fits half a sine period across the width, half of what
            // ListeningAnimation uses.
            float y = mTop / 2 - (float) Math.sin(x + entity.getX() * Math.PI / mWidth) * mTop / 4;
            entity.setY(y);
        }

        return true;
    }

    private void updateElementsSize(float parentCenterX, float parentCenterY, float itemWidth, float widgetHeight, float backOffset) {


        float angleDx = 360f / getEntities().size();

        for (int i = 0; i < getEntities().size(); i++) {
            addTarget(i, (parentCenterX - itemWidth / 2), (parentCenterY - 2 * widgetHeight), widgetHeight,
                    itemWidth, parentCenterX, parentCenterY, angleDx * i, R_X, R_Y);
        }

    }
}
