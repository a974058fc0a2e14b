/*
 * Declares a single validate step that takes an Intent and returns nothing.
 */
package com.quavitra.apps.radiotrek.rss.validator;

import android.content.Intent;

public interface IntentValidator {
    public void validate(Intent intent);
}
