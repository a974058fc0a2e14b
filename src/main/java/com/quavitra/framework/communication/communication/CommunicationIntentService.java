package com.quavitra.framework.communication.communication;

import android.app.IntentService;
import android.content.Intent;

/**
 *
 * CommunicationIntentService is an intent service that
 * will execute the given task and later will broadcast
 * the response to the given {@link android.os.ResultReceiver}
 * configured within the task
 * Note: The Service must be included within your Manifest.
 * If you don't want to declare it within your xml, you can always
 * use {@link CommunicationService}
 */
public class CommunicationIntentService extends IntentService {
    private final static String TAG = CommunicationIntentService.class.getSimpleName();

    private TaskExecutor mTaskExecutor;

    public CommunicationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (mTaskExecutor == null) {
            mTaskExecutor = new TaskExecutor();
        }
        mTaskExecutor.handleIntent(intent);
    }
}
