package com.quavitra.apps.radiotrek.rss.validator;

import android.content.Intent;

/**
 * Base interface for validating intents.
 */
public interface ValidatorItem {

    /**
     * Check if extra item exists in intent.
     *
     * @param intent   must be not null.
     * @param extraKey must be not null.
     * @param type     must be not null. Expected type of value that will be get from intent.
     * @return true if validation is successful.
     */
    public boolean validate(Intent intent, String extraKey, Class type);

}
