package com.quavitra.apps.radiotrek.ui.view.core.base;

import android.graphics.Canvas;

/**
 * Custom Drawer that will only have a fixed size
 * after measuring.
 */
public interface DrawerObject {

    /**
     * VADrawer sizes itself from width and height and restarts its animation here.
     */
    void measureSize(float width, float height, float horizontalPadding, float verticalPadding);

    void draw(Canvas canvas);

    /**
     * Advances the animation by one step. draw then shows the result.
     */
    void update();
}
