/*
 * Contract for starting a task by id with request parameters and a result callback, and for
 * removing one callback or all of them.
 */
package com.quavitra.framework.communication;

import android.content.Context;
import android.os.Bundle;

import com.quavitra.framework.communication.clients.OnTaskResultsReadyListener;

public interface CommunicationModule {
    void executeTask(Context context, int taskId, Bundle requestParams, OnTaskResultsReadyListener callback);

    void unSubscribe(int taskId, OnTaskResultsReadyListener callback);

    void unSubscribeAll();
}
