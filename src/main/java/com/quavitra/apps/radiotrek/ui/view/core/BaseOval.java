/*
 * Draws an oval inscribed in the inherited rect with the inherited paint, so its size and stroke
 * come from whoever updates that rect and paint.
 */
package com.quavitra.apps.radiotrek.ui.view.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BaseOval extends BaseShape {

    public BaseOval(Paint paint) {
        super(paint);
    }

    public BaseOval(RectF rect, Paint paint){
        super(rect, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(mRect, mPaint);
    }
}
