/*
 * Builds a microphone shape from seven entities at fixed list indexes, so the list needs at least
 * seven entries. Entity 5 is the tall rounded body. Entity 0 is a wide bar below it. Entities 1
 * and 6 are ovals on the bar's ends, 2 and 4 are small rectangles further out, and 3 is a short
 * piece under the bar. Each part's size and position come from the part placed before it, so
 * changing one part moves all the parts after it.
 */
package com.quavitra.apps.radiotrek.ui.view.animations;

import com.quavitra.apps.radiotrek.ui.view.core.base.EntityProperty;

public class MicrophoneAnimation extends BaseAnimation {

    private static final String TAG = MicrophoneAnimation.class.getSimpleName();

    /**
     * Used as the body's corner radius targets, which addTarget scales by the body's target size.
     */
    public static final float ROUND_ANGLE = 170;

    public MicrophoneAnimation() {
        super(TAG);
    }

    @Override
    protected void onMeasureElementsSize(float innerWidth, float innerHeight) {
        float parentCenterX = innerWidth / 2;
        float parentCenterY = innerHeight / 2;

        // coef is reused below for several unrelated factors.
        float coef = 2.5f;
        float micWidth = innerWidth / 5;
        float micHeight = innerHeight / coef;

        float micX = parentCenterX - micWidth / 2;
        // The body's bottom edge sits on the center line: a 500 by 500 area gives a body of 100 by
        // 200 at (200, 50).
        float micY = parentCenterY - micHeight;

        EntityProperty mic = new EntityProperty(micX, micY, micWidth, micHeight, parentCenterX, parentCenterY, 0,
                ROUND_ANGLE, ROUND_ANGLE);
        // The angle offset is set to 0 so the part is not drawn with any rotation the entity still
        // carries.
        getEntities().get(5).setAngleDx(0);
        addTarget(5, mic);

        float baseHeight = mic.getHeight() / 8;
        coef = 0.75f;
        // The bar sits below the body with a gap of 0.75 of its height: 50 + 200 + 18.75 = 268.75,
        // with a height of 25, a width of 150 and X 175.
        float y = mic.getY() + mic.getHeight() + baseHeight * coef;
        float baseWidth = mic.getWidth();
        coef = (baseWidth * 1.5f);
        float x = parentCenterX - coef / 2;

        EntityProperty baseRect = new EntityProperty(x, y, coef, baseHeight, parentCenterX, parentCenterY, 0,
                0, 0);
        getEntities().get(0).setAngleDx(0);
        addTarget(0, baseRect);

        // Ovals are twice as wide as the bar is tall and are centered on its ends: X values 150
        // and 300, Y 243.75.
        float ovalWidth = baseRect.getHeight() * 2;
        float ovalHeight = baseRect.getHeight();

        x = baseRect.getX();
        coef = ovalWidth / 2;
        x -= coef;
        y = baseRect.getY() - baseRect.getHeight();

        EntityProperty leftOvalRect = new EntityProperty(x, y, ovalWidth, ovalHeight, parentCenterX, parentCenterY,
                0, 0, 0);
        getEntities().get(1).setAngleDx(0);
        addTarget(1, leftOvalRect);

        x = baseRect.getX() + baseRect.getWidth();
        x -= coef;

        EntityProperty rightOvalRect = new EntityProperty(x, y, ovalWidth, ovalHeight, parentCenterX, parentCenterY,
                0, 0, 0);
        getEntities().get(6).setAngleDx(0);
        addTarget(6, rightOvalRect);

        float microWidth = leftOvalRect.getWidth();
        coef = 2.5f;
        // The left piece is shifted by width / 2.5 and the right one by width / 1.5, so in the
        // example their X values are 130 and 316.7.
        x = leftOvalRect.getX() - microWidth / coef;

        float microHeight = leftOvalRect.getHeight();
        y = leftOvalRect.getY() - leftOvalRect.getHeight();

        EntityProperty leftMicroRect = new EntityProperty(x, y, microWidth, microHeight, parentCenterX, parentCenterY,
                0, 0, 0);
        getEntities().get(2).setAngleDx(0);
        addTarget(2, leftMicroRect);

        coef = 1.5f;
        x = rightOvalRect.getX() + rightOvalRect.getWidth();
        x -= (microWidth) / coef;

        EntityProperty rightMicroRect = new EntityProperty(x, y, microWidth, microHeight, parentCenterX, parentCenterY,
                0, 0, 0);
        getEntities().get(4).setAngleDx(0);
        addTarget(4, rightMicroRect);


        // x first holds the oval height and is then turned into a left edge that centers the
        // piece: 250 - 12.5 = 237.5.
        x = leftOvalRect.getHeight();
        y = baseRect.getY() + baseRect.getHeight();
        coef = baseRect.getHeight() * 1.5f;
        x = parentCenterX - x / 2;

        EntityProperty centricMicroRect = new EntityProperty(x, y, leftOvalRect.getHeight(), coef, parentCenterX, parentCenterY,
                0, 0, 0);
        getEntities().get(3).setAngleDx(0);
        addTarget(3, centricMicroRect);
    }
}
