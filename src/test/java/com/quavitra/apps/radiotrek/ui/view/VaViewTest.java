/*
 * Exercises VaView under Robolectric with native graphics, so drawing yields real pixels. One test
 * steps the view through every state, reading the drawer's current animation by reflection and
 * checking that each state paints a picture different from the one before. Another test checks how
 * Shape reads a RectF. The last follows the frame Runnable on the view's handler as the hosting
 * page pauses and resumes and as the view is detached and reattached.
 */
package com.quavitra.apps.radiotrek.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;

import com.quavitra.apps.radiotrek.AppHost;
import com.quavitra.apps.radiotrek.R;
import com.quavitra.apps.radiotrek.ui.view.animations.DefaultAnimation;
import com.quavitra.apps.radiotrek.ui.view.animations.ListeningAnimation;
import com.quavitra.apps.radiotrek.ui.view.animations.LoadingAnimation;
import com.quavitra.apps.radiotrek.ui.view.animations.MicrophoneAnimation;
import com.quavitra.apps.radiotrek.ui.view.animations.SpeakingAnimation;
import com.quavitra.apps.radiotrek.ui.view.animations.VoiceRecognitionAnimation;
import com.quavitra.apps.radiotrek.ui.view.core.Shape;
import com.quavitra.apps.radiotrek.ui.view.core.VADrawer;
import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VaViewTest {
    /**
     * Indexed by state number: setState(i) must leave an instance of ANIMATIONS[i] as the drawer's
     * current animation, so this order must match the view's state numbering.
     */
    private static final Class<?>[] ANIMATIONS = {DefaultAnimation.class, LoadingAnimation.class,
            ListeningAnimation.class, MicrophoneAnimation.class, SpeakingAnimation.class,
            VoiceRecognitionAnimation.class};

    @Test
    @SuppressWarnings("unchecked")
    public void eachStateRunsItsOwnAnimationOfTheShapes() throws Exception {
        VaView view = new VaView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 200);
        Field drawer = VaView.class.getDeclaredField("mVaDrawer");
        drawer.setAccessible(true);
        Field animation = VADrawer.class.getDeclaredField("mCurrentAnimation");
        animation.setAccessible(true);

        // Holds the hash of the previous state's pixels; starting at 0 means the first state's
        // picture must also hash to something other than 0.
        int previousPicture = 0;
        for (int state = 0; state < ANIMATIONS.length; state++) {
            view.setState(state);
            // Advances the main looper by two seconds of fake time, so the switch to the new
            // animation and its frames run before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(state, view.getState());
            assertEquals(ANIMATIONS[state], animation.get(drawer.get(view)).getClass());

            Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(picture));
            int[] pixels = new int[200 * 200];
            picture.getPixels(pixels, 0, 200, 0, 0, 200, 200);
            // Each state must change at least one pixel compared with the state before it; only
            // neighbouring states are compared.
            assertNotEquals(previousPicture, Arrays.hashCode(pixels));
            previousPicture = Arrays.hashCode(pixels);
        }

        // The microphone's base (shape 0) is asked for square corners.
        view.setState(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Field shapes = VADrawer.class.getDeclaredField("mElements");
        shapes.setAccessible(true);
        // The element list is read only after the two-second idle, so the rounding set while state
        // 3 runs has already been applied.
        Entity base = ((List<Entity>) shapes.get(drawer.get(view))).get(0);
        assertEquals(0f, base.getRoundX(), 0f);
        assertEquals(0f, base.getRoundY(), 0f);
    }

    @Test
    public void shapeTakesItsPlaceAndSizeFromTheRectItIsGiven() {
        // RectF takes left, top, right, bottom, so this rect's top (50) lies below its bottom
        // (20). The asserts show that Shape takes x from left and y from the smaller vertical edge
        // (20). Width is 30-10 = 20 and height is 50-20 = 30, while getRect returns the rect with
        // its edges as given.
        Shape shape = new Shape(new RectF(10, 50, 30, 20), new Paint());
        assertEquals(10f, shape.getX(), 0f);
        assertEquals(20f, shape.getY(), 0f);
        assertEquals(20f, shape.getWidth(), 0f);
        assertEquals(30f, shape.getHeight(), 0f);
        assertEquals(new RectF(10, 50, 30, 20), shape.getRect());
    }

    @Test
    public void frameLoopRunsOnlyWhileTheRadioPageIsResumedAndTheViewAttached() throws Exception {
        // AppHost.launch starts the page that holds the radio player button, so the view is
        // attached and the page resumed before the checks.
        ActivityController<? extends Activity> page = new AppHost(RuntimeEnvironment.getApplication()).launch();
        VaView view = page.get().findViewById(R.id.radio_player_button);
        Field animator = VaView.class.getDeclaredField("mAnimator");
        animator.setAccessible(true);
        // The checks below ask the view's handler whether this Runnable is queued, which is how
        // the test sees whether the frame loop is running.
        Runnable frame = (Runnable) animator.get(view);

        // Pausing must take the pending frame off the handler, and resuming must queue it again.
        page.pause();
        assertFalse(view.handler.hasCallbacks(frame));
        page.resume();
        assertTrue(view.handler.hasCallbacks(frame));
        ViewGroup parent = (ViewGroup) view.getParent();
        // Detaching from the window stops the loop just as pausing does. Adding the view back to
        // the same parent restarts it while the page stays resumed.
        parent.removeView(view);
        assertFalse(view.handler.hasCallbacks(frame));
        parent.addView(view);
        assertTrue(view.handler.hasCallbacks(frame));
    }
}
