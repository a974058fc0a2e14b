/*
 * Fetches a string by resource id, so callers can depend on this rather than on Context.
 */
package com.quavitra.apps.radiotrek.utils;

public interface ResourceHelper {
    String getString(int resourceId);
}
