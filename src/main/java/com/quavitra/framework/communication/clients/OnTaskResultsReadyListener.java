package com.quavitra.framework.communication.clients;

import android.os.Bundle;

import com.quavitra.framework.communication.tasks.handlers.TaskResultListener;

/**
 *
 * OnTaskResultsReadyListener is a specific listener that must
 * implement each class that wants be updated by the tasks results
 */

public interface OnTaskResultsReadyListener {
    /**
     * Method that is called by the observer when data is ready.
     * @param taskResultId Task result id
     * @param data Bundle with information.
     * @return True if results processed and could be unsubscribed from observer, false otherwise.
     */
    boolean onReady(long taskResultId, Bundle data, TaskResultListener taskResultListener);

    TaskResultListener getTaskResultHandler();
}
