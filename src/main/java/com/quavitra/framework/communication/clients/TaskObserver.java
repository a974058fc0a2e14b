package com.quavitra.framework.communication.clients;

import android.os.Bundle;

public interface TaskObserver {
    /**
     * This method will be called when the results are ready.
     * @param taskId Task identifier
     * @param result Results from the task.
     */
    void updateClients(long taskId, Bundle result);

    /**
     * Adds the clients to the observer list.
     * @param taskId Task identifier
     * @param onTaskResultsReadyListener Clients that want to be notified with the results
     * @see android.os.ResultReceiver
     */
    void subscribe(long taskId, OnTaskResultsReadyListener onTaskResultsReadyListener);

    /**
     * Removes the clients if present on the observer list.
     * @param taskId Task identifier
     * @param onTaskResultsReadyListener Clients to remove.
     */
    void unSubscribe(long taskId, OnTaskResultsReadyListener onTaskResultsReadyListener);

    /**
     * Clears the observer list.
     */
    void unSubscribeAll();
}
