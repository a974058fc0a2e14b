/*
 * Holds a rect and paint by reference for a subclass's draw. getRect returns the live object, so
 * editing it in place resizes the shape.
 */
package com.quavitra.apps.radiotrek.ui.view.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class BaseShape {

    protected RectF mRect;
    protected Paint mPaint;



    /**
     * Starts from an empty RectF with all edges at zero, so the shape has no size until the rect
     * is set or edited.
     */
    public BaseShape(Paint paint) {
        this(new RectF(), paint);
    }

    public BaseShape(RectF rect, Paint paint){
        this.mRect = rect;
        this.mPaint = paint;
    }

    public RectF getRect() {
        return mRect;
    }

    public void setRect(RectF rect) {
        this.mRect = rect;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void setPaint(Paint paint) {
        this.mPaint = paint;
    }

    public abstract void draw(Canvas canvas);
}
