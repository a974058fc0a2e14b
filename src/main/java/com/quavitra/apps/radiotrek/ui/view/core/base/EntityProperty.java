/*
 * Immutable holder of nine float values that are set once in the constructor and read back through
 * getters. Nothing here computes or checks them, so their ranges and units are whatever the caller
 * passes.
 */
package com.quavitra.apps.radiotrek.ui.view.core.base;

/**
 * Target values for one entity: position, size, rotation pivot, angle and corner radii.
 */
public class EntityProperty {
    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;
    private final float mCenterX;
    private final float mCenterY;
    private final float mAngle;
    private final float mRx;
    private final float mRy;

    /**
     * All nine arguments are floats, so a swapped pair still compiles; callers must keep this
     * order.
     */
    public EntityProperty(float x, float y, float width, float height, float centerX, float centerY,
                          float angle, float rX, float rY) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mCenterX = centerX;
        mCenterY = centerY;
        mAngle = angle;
        mRx = rX;
        mRy = rY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public float getAngle() {
        return mAngle;
    }

    /**
     * Returns the rX constructor argument unchanged.
     */
    public float getrX() {
        return mRx;
    }

    public float getrY() {
        return mRy;
    }
}
