/*
 * Runs the app through AppHost in Robolectric with native graphics and lets it settle for half a
 * second. It then prints a text outline of what is visible and writes the decor view as a PNG.
 * describe walks the view tree depth first, parent before children, and adds one line for each
 * button, non-empty text view and player button.
 */
package com.quavitra.apps.radiotrek;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavitra.apps.radiotrek.ui.view.VaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host: `bash start.sh` runs it beside the station stand-in. It prints what
 * the screen shows and draws the window into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(RuntimeEnvironment.getApplication());
        Activity activity = host.launch().get();
        // The host advances services and the main looper in 10 ms steps, so 500 ms is 50 steps.
        host.runFor(500);

        View decor = activity.getWindow().getDecorView();
        StringBuilder screen = new StringBuilder();
        describe(decor, screen);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":\n" + screen);

        // The decor view must have been laid out by now; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void describe(View view, StringBuilder screen) {
        // Returning here also skips the whole subtree of a hidden or zero-width view.
        if (!view.isShown() || view.getWidth() == 0) {
            return;
        }
        // Button is checked before TextView because Button extends TextView; the other order would
        // print buttons without brackets.
        if (view instanceof Button) {
            screen.append("  [").append(((Button) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof VaView) {
            screen.append("  (player button, state ").append(((VaView) view).getState()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
