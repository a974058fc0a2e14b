/*
 * Handles a finished schedule fetch. A response with status 200 has its body parsed by
 * SchedulerReader into nested string lists, which go to the listener's onCompleted. Any other
 * status, or a JSON parse failure, goes to onError instead. Every path returns true.
 */
package com.quavitra.apps.radiotrek.rss.tasks.handlers;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonParseException;
import com.quavitra.framework.communication.tasks.handlers.AbstractTaskHandler;
import com.quavitra.framework.communication.tasks.handlers.TaskHandlerConstants;
import com.quavitra.framework.communication.tasks.handlers.TaskResultListener;

public class SchedulingFetchHandler extends AbstractTaskHandler {
    private Context mApplicationContext;

    public SchedulingFetchHandler(Context applicationContext, TaskResultListener listener) {
        super(listener);
        mApplicationContext = applicationContext;
    }

    @Override
    public boolean onReady(long id, Bundle dataBundle, TaskResultListener listener) {
        int responseCode = dataBundle.getInt(TaskHandlerConstants.KEY_RESPONSE_CODE);
        String response = dataBundle.getString(TaskHandlerConstants.KEY_RESPONSE);

        // A missing status reads as 0 from the bundle and is treated like any other non-200 code.
        if (responseCode != 200) {
            listener.onError("Incorrect response code.");
            return true;
        }

        // The result may be null. JSON that is malformed or of another shape is reported as an
        // error.
        try {
            listener.onCompleted(SchedulerReader.read(response));
        } catch (JsonParseException e) {
            listener.onError(e.getMessage());
        }

        return true;
    }
}
