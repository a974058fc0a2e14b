/*
 * Contract for handling a task's response code and Bundle, given a listener.
 */
package com.quavitra.framework.communication.tasks.handlers;

import android.os.Bundle;

public interface TaskResultsHandler {

    void handleResults(int responseCode, Bundle response, TaskResultListener taskResultListener);

}
