/*
 * Moves a float from a start value toward a target by dt times velocity on each update, in a
 * direction fixed from start and target. Each step is stored, handed to the updateValue hook, then
 * checked. Once the value passes the target, the interpolator marks itself finished, hands the
 * target to the hook and ignores later updates.
 */
package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

public class ValueInterpolator implements Interpolator {
    public static final float DEFAULT_VELOCITY = 1f;

    private float mValue;
    private float mDirection;
    private float mTarget;
    private float mVelocity = DEFAULT_VELOCITY;
    private boolean mIsFinished;

    public ValueInterpolator(float src, float dst) {
        mValue = src;
        mTarget = dst;
        setDirection(src, dst);
    }

    public void setDirection(float src, float dst) {
        // Equal src and dst count as backward, so 5 to 5 drops to 4 on an update with dt 1 and
        // finishes at once.
        mDirection = (dst > (src) ? DIRECTION_FORWARD : DIRECTION_BACKWARD);
    }

    protected void setFinished(boolean isFinished) {
        mIsFinished = isFinished;
    }

    protected void setVelocity(float velocity) {
        mVelocity = velocity;
    }

    @Override
    public void update(float dt) {
        if (mIsFinished) {
            return;
        }

        float newValue = mValue +(dt * mDirection * mVelocity);
        mValue = newValue;
        updateValue(newValue);
        checkStatus(newValue);
    }

    @Override
    public float getValue() {
        return mValue;
    }

    /**
     * Only a strict pass ends the run: 0 to 10 at velocity 1 with dt 4 gives 4, 8, 12, and only
     * then is 10 sent to updateValue.
     */
    private void checkStatus(float newValue) {
        if (mDirection == DIRECTION_FORWARD) {
            if (newValue > mTarget) {
                setFinished(true);
                updateValue(mTarget);
            }
        } else {
            if (newValue < mTarget) {
                setFinished(true);
                updateValue(mTarget);
            }
        }
    }

    // Hook for subclasses to apply the interpolated value.
    protected void updateValue(float newValue) {

    }

    @Override
    public boolean isFinished() {
        return mIsFinished;
    }
}
