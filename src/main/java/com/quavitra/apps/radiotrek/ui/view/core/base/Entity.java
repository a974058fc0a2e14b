/*
 * Contract for a drawable item that animations place, size and rotate through setters, and that a
 * drawer paints with draw. BaseEntity implements it by keeping x, y, width and height mirrored in
 * the rect returned by getRect.
 */
package com.quavitra.apps.radiotrek.ui.view.core.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Basic methods for an entity the represents
 * different Drawer objects.
 * most implementations should extends #{@link BaseEntity}
 */
public interface Entity {
    float BASE_SIZE = 320f;
    void draw(Canvas canvas);

    void setRect(RectF rect);

    void setPosition(float x, float y);

    void setY(float y);

    float getY();

    float getX();

    RectF getRect();

    float getHeight();

    Paint getPaint();

    void setX(float x);

    void setRoundX(float value);

    void setRoundY(float value);

    float getRoundX();

    float getRoundY();

    void setHeight(float height);

    float getWidth();

    void setWidth(float width);

    void setAngle(float angle);
    float getAngle();

    float getCenterX();
    void setCenterX(float centerX);

    float getCenterY();

    void setCenterY(float centerY);

    /**
     * Shape adds angleDx to the angle to get the rotation it uses when drawing.
     */
    float getAngleDx();

    void setAngleDx(float angleDx);
}
