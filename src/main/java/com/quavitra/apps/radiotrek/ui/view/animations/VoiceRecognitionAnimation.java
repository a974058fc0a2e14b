/*
 * Starts with the row of rounded squares and the bobbing wave used by ListeningAnimation, then
 * turns them into level bars once input gets loud. A setRmsd call with a level of 6 or more stops
 * the wave and, for each entity, queues a height target centered on the middle of the view, sized
 * from the level and that entity's factor. The factors are filled in by startAnimation, one per
 * index, so the entity list may hold no more than the seven factors added there.
 */
package com.quavitra.apps.radiotrek.ui.view.animations;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecognitionAnimation extends BaseAnimation {

    private static final String TAG = VoiceRecognitionAnimation.class.getSimpleName();
    /**
     * Filled on each start and read by index; later starts append copies after the first seven.
     */
    private List<Float> mCoefList = new ArrayList<>();
    private float x;


    public static final float R_X = 130;
    public static final float R_Y = 130;

    private float mTop;

    /**
     * Separate from the base class velocity, so it sets only the wave speed.
     */
    protected float mVelocity = 2;

    private float mHeightCoef;
    /**
     * Set only to true in this class and never cleared here, so once a loud level arrives the wave
     * stays off.
     */
    protected boolean mStopSinAnimation;


    public VoiceRecognitionAnimation() {
        super(TAG);
    }

    @Override
    public void startAnimation(float innerWidth, float innerHeight) {
        super.startAnimation(innerWidth, innerHeight);
        // mHeightCoef scales bar height with the view: BASE_SIZE high gives 1.
        mHeightCoef = innerHeight / Entity.BASE_SIZE;
        // Each value reduces to coef / 4, giving 0.625, 0.875, 0.625, 0.375, 0.625, 0.875 and
        // 0.625 whatever the height is.
        float value = innerHeight / 4;
        float coef = 2.5f;
        mCoefList.add(coef * value / innerHeight);
        coef = 3.5f;
        mCoefList.add(coef * value / innerHeight);
        coef = 2.5f;
        mCoefList.add(coef * value / innerHeight);
        coef = 1.5f;
        mCoefList.add(coef * value / innerHeight);
        coef = 2.5f;
        mCoefList.add(coef * value / innerHeight);
        coef = 3.5f;
        mCoefList.add(coef * value / innerHeight);
        coef = 2.5f;
        mCoefList.add(coef * value / innerHeight);
    }

    @Override
    protected void onMeasureElementsSize(float innerWidth, float innerHeight) {
        float itemWidth = innerWidth / (getEntities().size() + 4);
        float itemsWidth = getEntities().size() * itemWidth;
        float horizontalMargins = innerWidth - itemsWidth;
        float backOffset = horizontalMargins / (getEntities().size() + 1);
        float parentCenterX = innerWidth / 2;
        float parentCenterY = innerHeight / 2;

        updateElementsProperties(parentCenterX, parentCenterY, itemWidth, itemWidth, backOffset);

        mTop = parentCenterY - itemWidth / 4;

    }

    @Override
    public boolean update(float deltaTime) {
        super.update(deltaTime);
        // After the stop, the base interpolators still advance but this returns false.
        if (mStopSinAnimation)
            return false;

        float dx = mVelocity * deltaTime;
        x -= dx * mTop * 2 / mHeight;
        for (int i = 0; i < getEntities().size(); i++) {
            Entity entity = getEntities().get(i);
            // Same formula as ListeningAnimation: one full period across the width, swinging
            // mTop/8 around mTop.
            float y = mTop - (float) Math.sin(x + entity.getX() * Math.PI / mWidth * 2) * mTop / 8;
            entity.setY(y);
        }

        return true;
    }

    @Override
    public boolean setRmsd(float rms) {
        // Quieter levels change nothing and report false, so the wave keeps going.
        if (rms < 6)
            return false;
        mStopSinAnimation = true;
        float speed = rms * 3;
        for (int i = 0; i < getEntities().size(); i++) {
            Entity entity = getEntities().get(i);
            // With mHeightCoef 1 and rms 10, entity 1 gets 1 × 30 × 0.875 × 3.5 = 91.875.
            float h = mHeightCoef * speed * mCoefList.get(i);
            h *= 3.5f;
            // Only Y and height change, so each bar stays centered at mHeight / 2; the new targets
            // run alongside any from earlier calls that have not finished.
            addTarget(i, Float.MIN_VALUE, mHeight / 2 - h / 2, Float.MIN_VALUE, h, Float.MIN_VALUE, Float.MIN_VALUE,
                    Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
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
