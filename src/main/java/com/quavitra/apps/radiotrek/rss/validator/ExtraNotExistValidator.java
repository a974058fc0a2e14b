/*
 * A ValidatorItem whose validate returns false for every intent, key and type.
 */
package com.quavitra.apps.radiotrek.rss.validator;

import android.content.Intent;

public class ExtraNotExistValidator implements ValidatorItem {
    @Override
    public boolean validate(Intent intent,  String extraKey, Class type) {
        return false;
    }
}
