/*
 * Custom view that hands all layout, drawing and state to a VADrawer and drives it with a frame
 * loop posted on a Handler. Every constructor runs init, which creates the drawer, switches the
 * view to a software layer and posts the first frame. onSizeChanged passes the size and padding
 * totals to the drawer, and onDraw hands it the canvas. setState, getState and onRmsChanged only
 * forward to the drawer. Pause and detach remove the pending frame; resume and attach post it
 * again.
 */
package com.quavitra.apps.radiotrek.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.quavitra.apps.radiotrek.ui.view.core.VADrawer;
import com.quavitra.apps.radiotrek.ui.view.listeners.ActivityLifecycleListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VaView extends View implements ActivityLifecycleListener {

    private static final String TAG = VaView.class.getSimpleName();

    /**
     * Created in init from every constructor, so it exists before the first frame, size change or
     * draw reaches it.
     */
    private VADrawer mVaDrawer;

    /**
     * These values go through setState to the drawer, which decides what each one shows.
     */
    public static final int STATE_VA = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_WAVES = 2;

    public static final int STATE_MICROPHONE = 3;

    public static final int STATE_SPEAKING = 4;

    public static final int STATE_RMS_CHANGED = 5;

    public static final int STATE_CONFIRM_ACTION = 6;

    private int mState;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so update,
     * invalidate and the repost all run on that thread.
     */
    Handler handler = new Handler();

    /**
     * Frame loop: advance the drawer, request a redraw, then repost itself. 17 ms between posts is
     * about 60 frames per second. Pausing or detaching the view stops it; resuming or attaching
     * starts it again.
     */
    private Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            mVaDrawer.update();
            invalidate();
            handler.postDelayed(this, 17);
        }
    };

    public VaView(Context context) {
        super(context);
        init();
    }

    public VaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Padding goes over as sums while w and h stay full size, so the drawer has to subtract it
        // to get the inner area.
        float horizontalPadding = getPaddingLeft() + getPaddingRight();
        float verticalPadding = getPaddingTop() + getPaddingBottom();

        mVaDrawer.measureSize(w, h, horizontalPadding, verticalPadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mVaDrawer.draw(canvas);
    }

    private void init() {
        mVaDrawer = new VADrawer();

        setLayerTypeSoftware();

        // Attaching later removes and reposts this frame, so only one loop ends up running.
        handler.post(mAnimator);
    }

    public void setState(int state) {
        mVaDrawer.setState(state);
    }

    public int getState() {
        return mVaDrawer.getState();
    }

    // Calls setLayerType(LAYER_TYPE_SOFTWARE, null) via reflection
    private void setLayerTypeSoftware() {
        try {
            Class<?> params[] = new Class<?>[2];
            params[0] = int.class;
            params[1] = Paint.class;
            Method method = getClass().getMethod("setLayerType", params);
            // If setLayerType does not exist, the NoSuchMethodException is ignored and the view
            // keeps its default layer; other reflection failures are only printed.
            method.invoke(this, LAYER_TYPE_SOFTWARE, null);
        } catch (NoSuchMethodException e) {
            //ignore
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        startFrameLoop();
    }

    @Override
    public void onPause() {
        // The drawer's animation is stopped first, then the pending frame is dropped, so no update
        // or invalidate runs while paused.
        stopAnimation();
        handler.removeCallbacks(mAnimator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFrameLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending frame stops the loop from reposting itself while the view is off
        // the window.
        handler.removeCallbacks(mAnimator);
        super.onDetachedFromWindow();
    }

    // Removing first keeps a single loop running when it is already posted.
    private void startFrameLoop() {
        handler.removeCallbacks(mAnimator);
        handler.post(mAnimator);
    }

    private void stopAnimation() {
        mVaDrawer.stopAnimation();
    }

    /**
     * The RMS level in decibels goes to the drawer unchanged.
     */
    public void onRmsChanged(float rmsdB) {
        mVaDrawer.onRmsChanged(rmsdB);
    }

}
