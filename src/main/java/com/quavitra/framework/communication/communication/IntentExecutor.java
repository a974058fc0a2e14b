package com.quavitra.framework.communication.communication;

import android.content.Intent;
import android.os.ResultReceiver;

/**
 * Defines the default methods to be used to build a custom
 * intent executor
 */
public interface IntentExecutor {
    /**
     *
     * Called when the intent service starts.
     *
     * @param intent Intent with all the parameters.
     * @see CommunicationIntentService
     * @see CommunicationService
     */
    void handleIntent(Intent intent);

    /**
     * Gets the given response by the server and broadcast using a {@link android.os.ResultReceiver} object.
     *
     * @param resultReceiver Receiver that will be send the response results
     * @param taskType Task type identifier used as result code
     * @param responseCode Code response from the server
     * @param response Response from the server
     * @see android.os.ResultReceiver
     * @see CommunicationIntentService
     * @see CommunicationService
     */
    void broadcastResponse(ResultReceiver resultReceiver, int taskType, int responseCode, String response);
}
