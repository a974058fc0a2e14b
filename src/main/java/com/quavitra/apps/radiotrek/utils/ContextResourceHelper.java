/*
 * Looks up string resources through an Android Context, so code that takes a ResourceHelper needs
 * no Context of its own.
 */
package com.quavitra.apps.radiotrek.utils;

import android.content.Context;

public class ContextResourceHelper implements ResourceHelper {

    private Context mContext;

    public ContextResourceHelper(Context context) {
        // A null context fails here, at construction, rather than on the first lookup.
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        mContext = context;
    }

    @Override
    public String getString(int resourceId) {
        return mContext.getString(resourceId);
    }
}
