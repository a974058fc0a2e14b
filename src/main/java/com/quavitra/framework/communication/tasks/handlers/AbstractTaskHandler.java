/*
 * Base for handlers that answer OnTaskResultsReadyListener's getTaskResultHandler with the
 * listener given at construction.
 */
package com.quavitra.framework.communication.tasks.handlers;

import com.quavitra.framework.communication.clients.OnTaskResultsReadyListener;

public abstract class AbstractTaskHandler implements OnTaskResultsReadyListener {

    private TaskResultListener mTaskResultListener;

    public AbstractTaskHandler(TaskResultListener taskResultListener) {
        // Rejecting null here means getTaskResultHandler never returns null, since the private
        // field is set only in this constructor.
        if (taskResultListener == null) {
            throw new IllegalArgumentException("taskResultListener == null");
        }
        mTaskResultListener = taskResultListener;
    }

    @Override
    public TaskResultListener getTaskResultHandler() {
        return mTaskResultListener;
    }
}
