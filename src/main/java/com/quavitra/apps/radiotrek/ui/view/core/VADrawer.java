/*
 * Draws a stroked oval with seven translucent coloured rounded rectangles over it. Each rectangle
 * is an Entity in one shared list that the current Animation receives, so animations move and
 * rotate the very objects that draw reads. setState or setAnimation stops the old animation and
 * starts a new one with the view size, and update advances it by a fixed step. measureSize sizes
 * the oval and restarts the current state's animation for the new size.
 */
package com.quavitra.apps.radiotrek.ui.view.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.quavitra.apps.radiotrek.ui.view.VaView;
import com.quavitra.apps.radiotrek.ui.view.animations.Animation;
import com.quavitra.apps.radiotrek.ui.view.animations.DefaultAnimation;
import com.quavitra.apps.radiotrek.ui.view.animations.ListeningAnimation;
import com.quavitra.apps.radiotrek.ui.view.animations.LoadingAnimation;
import com.quavitra.apps.radiotrek.ui.view.animations.MicrophoneAnimation;
import com.quavitra.apps.radiotrek.ui.view.animations.SpeakingAnimation;
import com.quavitra.apps.radiotrek.ui.view.animations.VoiceRecognitionAnimation;
import com.quavitra.apps.radiotrek.ui.view.core.base.DrawerObject;
import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

import java.util.ArrayList;
import java.util.List;

public class VADrawer implements DrawerObject {
    private static final String TAG = VADrawer.class.getSimpleName();
    private Shape mShape1Red;
    private Shape mShape2Orange;
    private Shape mShape3Yellow;
    private Shape mShape4Green;
    private Shape mShape5Blue;
    private Shape mShape6DarkBlue;
    private Shape mShape7Purple;
    /**
     * createRoundRectangle fills this list in creation order, red first and purple last. That is
     * also the draw order, so purple paints on top.
     */
    private List<Entity> mElements = new ArrayList<>();
    private Animation mCurrentAnimation;
    private float mWidth;
    private float mHeight;
    private int mState;
    /**
     * A fixed step handed to every update, whatever time has actually passed between frames.
     */
    private float mDelta = 0.017f;
    private final int SCALE_SHADOW_COLOR = Color.argb(80, 0, 0, 0);
    /**
     * The oval is kept out of mElements, so animations never move it and only measureSize sizes
     * it.
     */
    private final BaseOval mOvalBackground;


    public VADrawer() {
        init();

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(0xffeeeeee);
        mOvalBackground = new BaseOval(p);
    }

    private void init() {
        mShape1Red = createRoundRectangle(Color.argb(220,255,74,81));
        mShape2Orange = createRoundRectangle(Color.argb(220,249,169,75));
        mShape3Yellow = createRoundRectangle(Color.argb(220, 253, 241, 77));
        mShape4Green = createRoundRectangle(Color.argb(220, 78, 196, 143));
        mShape5Blue = createRoundRectangle(Color.argb(220, 84, 188, 232));
        mShape6DarkBlue = createRoundRectangle(Color.argb(220, 88, 90, 168));
        mShape7Purple = createRoundRectangle(Color.argb(220, 133, 87, 167));
    }

    private Shape createRoundRectangle(int color){

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        Shape roundedRect = new Shape(paint);
        // Registering here is what makes each shape both drawn and handed to animations; a shape
        // made any other way gets neither.
        mElements.add(roundedRect);
        return roundedRect;
    }

    @Override
    public void measureSize(float width, float height, float horizontalPadding, float verticalPadding) {
        mWidth = width;
        mHeight = height;

        float w1 = width/2;
        float h1 = height/2;

        // 4/5 of half the smallest dimension
        float side  = 0;

        if (width > height) {
            side = h1 - h1 / 5 ;
            Log.d("TAG", "width > height: " + side);
        } else {
            side = w1 - w1 / 5 ;
            Log.d("TAG", "width < height: " + side);
        }

        float left = w1 - side;
        float top = h1 - side;

        float right = w1 + side;
        float bottom = h1 + side;

        float stroke = side / 10;

        mOvalBackground.getPaint().setStrokeWidth(stroke);
        RectF rectF = mOvalBackground.getRect();
        rectF.set(left, top, right, bottom);

        // Restarts the current state's animation so it starts from the new size. This also
        // replaces any animation given through setAnimation.
        setState(getState());
    }

    @Override
    public void draw(Canvas canvas) {
        mOvalBackground.draw(canvas);

        for (int i = 0; i < mElements.size(); i++) {
            mElements.get(i).draw(canvas);
        }
    }

    public void setState(int state) {
        mState = state;

        if (mCurrentAnimation != null) {
            mCurrentAnimation.stopAnimation();
        }
        Log.d(TAG, "State: " + state);
        // A state with no case leaves mCurrentAnimation as the previous, now stopped, object and
        // restarts it. So before any animation exists, the state must match a case.
        switch (state) {
            case VaView.STATE_VA:
                mCurrentAnimation = new DefaultAnimation();
                break;
            case VaView.STATE_LOADING:
                mCurrentAnimation = new LoadingAnimation();
                break;
            case VaView.STATE_WAVES:
                mCurrentAnimation = new ListeningAnimation();
                break;
            case VaView.STATE_MICROPHONE:
                mCurrentAnimation = new MicrophoneAnimation();
                break;
            case VaView.STATE_SPEAKING:
                mCurrentAnimation = new SpeakingAnimation();
                break;
            case VaView.STATE_RMS_CHANGED:
                mCurrentAnimation = new VoiceRecognitionAnimation();
                break;

        }
        mCurrentAnimation.setEntities(mElements);
        mCurrentAnimation.startAnimation(mWidth, mHeight);
    }

    /**
     * mState stays as it was, so a later measureSize swaps this animation for the one its state
     * selects.
     */
    public void setAnimation(Animation animation) {
        if (mCurrentAnimation != null) {
            mCurrentAnimation.stopAnimation();
        }
        mCurrentAnimation = animation;
        mCurrentAnimation.setEntities(mElements);
        mCurrentAnimation.startAnimation(mWidth, mHeight);
    }


    @Override
    public void update() {
        if (mCurrentAnimation != null) {
            mCurrentAnimation.update(mDelta);
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * The animation stays current after stopping, so update and onRmsChanged still reach it.
     */
    public void stopAnimation() {

        if (mCurrentAnimation != null) {
            mCurrentAnimation.stopAnimation();
        }
    }

    /**
     * Any positive level switches to STATE_RMS_CHANGED once, and the guard keeps later levels from
     * restarting it. A level of zero or less goes to the current animation, so one must already be
     * set.
     */
    public void onRmsChanged(float rmsdB) {
        if (rmsdB > 0 && getState() != VaView.STATE_RMS_CHANGED) {
            setState(VaView.STATE_RMS_CHANGED);
        }

        mCurrentAnimation.setRmsd(rmsdB);
    }
}
