/*
 * Shows the given text as a short Android Toast in the given context.
 */
package com.quavitra.apps.radiotrek.utils;

import android.content.Context;
import android.widget.Toast;

public class MessageHelper {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
