/*
 * Keeps an entity's geometry: x, y, width and height, mirrored into a RectF that updatePosition
 * rewrites after any of the four changes. The rect's left is x, its right is x plus width, its
 * bottom is y and its top is y plus height. Angle, angleDx, center and corner radii are only
 * stored here, for a subclass's draw to read.
 */
package com.quavitra.apps.radiotrek.ui.view.core.base;

import android.graphics.Paint;
import android.graphics.RectF;

public abstract class BaseEntity implements Entity {

    private static final String TAG = BaseEntity.class.getSimpleName();
    private RectF mRect;
    private Paint mPaint;
    private float mX;
    private float mY;
    private float mHeight;
    private float mWidth;
    private float mAngle;
    /**
     * The pivot is independent of the rect, so moving or resizing the entity leaves the center
     * where it was last set.
     */
    private float mCenterX;
    private float mCenterY;
    private float mRoundX;
    private float mRoundY;
    private float mAngleDx;


    @Override
    public float getAngleDx() {
        return mAngleDx;
    }

    @Override
    public void setAngleDx(float angleDx) {
        this.mAngleDx = angleDx;
    }

    public BaseEntity(Paint paint) {
        this(new RectF(), paint);
    }

    /**
     * setRect runs before mPaint is assigned. With the paint-only constructor, the empty rect sets
     * x, y, width and height all to zero.
     */
    public BaseEntity(RectF rect, Paint paint) {
        this.setRect(rect);
        mPaint = paint;
    }


    @Override
    public void setY(float y) {
        this.mY = y;
        updatePosition();
    }

    @Override
    public void setX(float x) {
        this.mX = x;
        updatePosition();
    }

    private void updatePosition() {

        // Writes into the current rect object, so anyone holding the reference from getRect sees
        // each change at once.
        getRect().set(mX, mY + mHeight, mX + mWidth, mY);

    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public RectF getRect() {
        return mRect;
    }

    /**
     * The rect is adopted by reference. Its edges are read first, since each setter below rewrites
     * it; y is its bottom, as updatePosition writes it.
     */
    @Override
    public void setRect(RectF rect) {
        RectF edges = new RectF(rect);
        this.mRect = rect;
        this.setY(edges.bottom);
        this.setX(edges.left);
        // For example, a rect with left 10, top 50, right 30 and bottom 20 gives y 20, x 10,
        // height 30 and width 20, and the rect ends as it began.
        this.setHeight(edges.top - edges.bottom);
        this.setWidth(edges.right - edges.left);
    }

    @Override
    public Paint getPaint() {
        return mPaint;
    }

    public void setPaint(Paint paint) {
        this.mPaint = paint;
    }

    @Override
    public void setPosition(float x, float y) {
        // Each setter rewrites the rect, keeping the width and height.
        this.setX(x);
        this.setY(y);
    }

    @Override
    public void setRoundX(float value) {
        mRoundX = value;
    }

    @Override
    public void setRoundY(float value) {
        mRoundY = value;
    }

    @Override
    public float getRoundX() {
        return mRoundX;
    }

    @Override
    public float getRoundY() {
        return mRoundY;
    }

    @Override
    public void setHeight(float height) {
        this.mHeight = height;
        updatePosition();
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public void setWidth(float width) {
        this.mWidth = width;
        updatePosition();
    }

    @Override
    public void setAngle(float angle) {
        mAngle = angle;
    }

    @Override
    public float getAngle() {
        return mAngle;
    }

    @Override
    public float getCenterX() {
        return mCenterX;
    }

    @Override
    public void setCenterX(float centerX) {
        this.mCenterX = centerX;

    }

    @Override
    public float getCenterY() {
        return this.mCenterY;
    }

    @Override
    public void setCenterY(float centerY) {
        this.mCenterY = centerY;

    }

}
