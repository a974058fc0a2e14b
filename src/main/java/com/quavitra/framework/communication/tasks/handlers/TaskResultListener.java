/*
 * Callbacks for a task's start, its typed result, or an error message.
 */
package com.quavitra.framework.communication.tasks.handlers;

public interface TaskResultListener<T> {

    void onStarted();

    void onCompleted(T result);

    void onError(String error);

}
