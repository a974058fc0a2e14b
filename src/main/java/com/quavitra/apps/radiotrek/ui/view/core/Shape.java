/*
 * Draws an entity as a rounded rectangle built from its rect and corner radii, rotated in degrees
 * about its center point by its angle plus angleDx.
 */
package com.quavitra.apps.radiotrek.ui.view.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quavitra.apps.radiotrek.ui.view.core.base.BaseEntity;

public class Shape extends BaseEntity {

    /**
     * One Path is reused for every frame and reset before each outline, so drawing allocates no
     * new Path.
     */
    private Path path = new Path();

    public Shape(Paint paint) {
        super(paint);
    }

    public Shape(RectF rect, Paint paint){
        super(rect, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        // The save and restore around the rotation keep it from carrying over to shapes drawn
        // after this one.
        canvas.save();
        canvas.rotate(getAngle()+getAngleDx(), getCenterX(), getCenterY());
        drawRoundRect(getRect().left, getRect().top,
                getRect().right, getRect().bottom,
                 getPaint(), getRoundX(), getRoundY(), canvas);
        canvas.restore();

    }



    private void drawRoundRect(float left, float top, float right, float bottom, Paint paint,
                               float rx, float ry, Canvas canvas) {
        path.reset();

        // Radii are clamped to between zero and half the side. For example, width 100 with rx 70
        // gives rx 50 and leaves no straight top or bottom edge.
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        // The outline starts on the right edge, ry below the top, and runs left along the top,
        // down the left side and back along the bottom. Each corner is a quadratic curve whose
        // control point is the rectangle's corner.
        path.moveTo(right, top + ry);
        path.rQuadTo(0, -ry, -rx, -ry);//top-right corner
        path.rLineTo(-widthMinusCorners, 0);
        path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
        path.rLineTo(0, heightMinusCorners);

        path.rQuadTo(0, ry, rx, ry);//bottom-left corner
        path.rLineTo(widthMinusCorners, 0);
        path.rQuadTo(rx, 0, rx, -ry); //bottom-right corner
        path.rLineTo(0, -heightMinusCorners);

        path.close();//Given close, last lineto can be removed.

        canvas.drawPath(path, paint);
    }
}
