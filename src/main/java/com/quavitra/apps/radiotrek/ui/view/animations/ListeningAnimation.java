/*
 * Lines the entities up as equal rounded squares in a row across the middle, then makes them bob
 * on a sine wave. Each update first lets the base interpolators advance, then shifts the wave
 * phase and sets every entity's Y from its X. Because Y is written after the interpolators run,
 * any Y target is overwritten every frame.
 */
package com.quavitra.apps.radiotrek.ui.view.animations;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class ListeningAnimation extends BaseAnimation {

    private static final String TAG = ListeningAnimation.class.getSimpleName();
    private float x;


    public static final float R_X = 130;
    public static final float R_Y = 130;

    private float mTop;

    /**
     * This field is separate from the base class's private velocity, so it sets only the wave
     * speed and not the interpolator speed.
     */
    protected float mVelocity = 2;
    protected boolean mStopSinAnimation;


    public ListeningAnimation() {
        super(TAG);
    }

    @Override
    protected void onMeasureElementsSize(float innerWidth, float innerHeight) {
        // Inner width 700 and 3 entities give itemWidth 100, margins 400 and backOffset 100, so
        // the targets' X values are 100, 300 and 500.
        float itemWidth = innerWidth / (getEntities().size() + 4);
        float itemsWidth = getEntities().size() * itemWidth;
        float horizontalMargins = innerWidth - itemsWidth;
        float backOffset = horizontalMargins / (getEntities().size() + 1);
        float parentCenterX = innerWidth / 2;
        float parentCenterY = innerHeight / 2;

        updateElementsProperties(parentCenterX, parentCenterY, itemWidth, itemWidth, backOffset);

        // Baseline of the wave; Y then swings between mTop - mTop/8 and mTop + mTop/8.
        mTop = parentCenterY - itemWidth / 4;

    }

    @Override
    public boolean update(float deltaTime) {
        super.update(deltaTime);
        if (mStopSinAnimation)
            return false;

        float dx = mVelocity * deltaTime;
        // Each step depends on the mTop/mHeight ratio, so the wave crosses the view at about the
        // same rate whatever its height.
        x -= dx * mTop * 2 / mHeight;
        for (int i = 0; i < getEntities().size(); i++) {
            Entity entity = getEntities().get(i);
            // Multiplying X by 2π / mWidth fits one full sine period across the width.
            float y = mTop - (float) Math.sin(x + entity.getX() * Math.PI / mWidth * 2) * mTop / 8;
            entity.setY(y);
        }

        return true;
    }

    private void updateElementsProperties(float parentCenterX, float parentCenterY, float itemWidth, float widgetHeight, float backOffset) {


        for (int i = 0; i < getEntities().size(); i++) {
            getEntities().get(i).setAngleDx(0);
            addTarget(i, backOffset + backOffset * i + i * (itemWidth), parentCenterY - (widgetHeight / 2), itemWidth,
                    (widgetHeight), parentCenterX, parentCenterY, 0, R_X, R_Y);
        }

    }
}
