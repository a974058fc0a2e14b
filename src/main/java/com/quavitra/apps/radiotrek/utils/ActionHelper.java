package com.quavitra.apps.radiotrek.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActionHelper {
    /**
     * Opens the URL in a browser. The context may be the application context, so the activity
     * starts in a new task.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
