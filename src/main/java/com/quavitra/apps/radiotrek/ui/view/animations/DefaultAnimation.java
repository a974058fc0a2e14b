/*
 * Sets up a row of bars that shrink from left to right: each later entity is narrower and shorter
 * than the one before it, and its start X moves further right. All sizes come from the entity
 * count and the inner size; no motion is added beyond the base interpolators.
 */
package com.quavitra.apps.radiotrek.ui.view.animations;

public class DefaultAnimation extends BaseAnimation {

    private static final String TAG = DefaultAnimation.class.getSimpleName();

    public DefaultAnimation() {
        super(TAG);
    }

    @Override
    protected void onMeasureElementsSize(float innerWidth, float innerHeight) {
        // With 4 entities and an inner width of 700, widgetWidth is 700 / 7 = 100 and backOffset
        // is 100 / 5 = 20.
        float widgetWidth = innerWidth / (getEntities().size() + 3);
        float backOffset = widgetWidth / (getEntities().size() + 1);
        float parentCenterX = innerWidth / 2;
        float parentCenterY = innerHeight / 2;

        float parentMaxHeight = innerHeight * 0.72f;
        updateElementsSize(parentCenterX, parentCenterY, widgetWidth, parentMaxHeight, backOffset);
    }

    protected void updateElementsSize(float parentCenterX, float parentCenterY, float widgetWidth, float parentHeight, float backOffset) {


        float maxHeight = parentHeight;

        // maxHeight drops by this step before each target, so the last entity's height target is
        // 0.
        float widgetHeight = maxHeight / getEntities().size();

        float startX = widgetWidth * 1.55f;


        // Counting from 1 keeps widgetWidth / i finite; with widgetWidth 100 the widths are 150,
        // 100, 83.3 and 75.
        for (int i = 1; i <= getEntities().size(); i++) {

            float rOffset = widgetWidth / i;
            float radiusX = widgetWidth / 2 + rOffset;
            // For the first of 4 entities: 155 + 150 - 37.5 + 20 = 287.5.
            startX += radiusX - (radiusX / getEntities().size()) + backOffset;
            getEntities().get(i - 1).setAngleDx(0);
            maxHeight -= widgetHeight;
            addTarget(i - 1, startX, parentCenterY - (maxHeight / 2), (radiusX),
                    (maxHeight), parentCenterX - (radiusX / 2 * i), parentCenterY - (maxHeight / 2), 0,
                    0, 0);

        }
    }
}
