/*
 * Runs communication tasks and routes each task's result bundle back to the listeners registered
 * under its task id. executeTask builds a CommunicationTask from the factory and subscribes the
 * listener with the observer. It then wraps a TaskResultReceiver into the task's intent, which the
 * subclass starts. When the receiver gets a result, it forwards the bundle to the observer, which
 * updates the clients for that id. Subclasses supply the task factory and the way intents are
 * started, and may replace the observer.
 */
package com.quavitra.framework.communication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.quavitra.framework.communication.clients.OnTaskResultsReadyListener;
import com.quavitra.framework.communication.clients.TaskObserver;
import com.quavitra.framework.communication.clients.TaskResultsObserver;
import com.quavitra.framework.communication.tasks.TaskFactory;
import com.quavitra.framework.communication.tasks.communication.CommunicationTask;

public abstract class AbstractCommunicationModule implements CommunicationModule {
    private TaskObserver mTaskResultObserver;
    private TaskFactory<CommunicationTask> mTaskFactory;

    protected AbstractCommunicationModule() {
        init();
    }


    @Override
    public void executeTask(Context context, int taskId, Bundle requestParams, OnTaskResultsReadyListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener == null");
        }

        CommunicationTask communicationTask = mTaskFactory.createTask(taskId, context, requestParams);

        // Subscribe before starting the task so that an early result already finds its listener.
        // Listeners are keyed by the taskId argument, the key that unSubscribe takes.
        subscribe(taskId, listener);

        // The no-argument Handler binds to the calling thread's Looper, so results arrive on the
        // thread that called executeTask, and that thread must have a Looper.
        ResultReceiver receiver = new TaskResultReceiver(new Handler(), taskId);
        Intent communicationIntent = communicationTask.createIntent(context.getApplicationContext(), receiver);
        startTaskInExecutor(context, communicationIntent);
    }

    @Override
    public void unSubscribe(int taskId, OnTaskResultsReadyListener listener) {
        mTaskResultObserver.unSubscribe(taskId, listener);
    }

    @Override
    public void unSubscribeAll() {
        mTaskResultObserver.unSubscribeAll();
    }

    private void subscribe(long taskId, OnTaskResultsReadyListener listener){
        mTaskResultObserver.subscribe(taskId, listener);
    }

    /**
     * Runs from the constructor, so subclass overrides of both factory methods execute before the
     * subclass's own fields are initialised. Either one returning null aborts construction.
     */
    private void init() {
        mTaskResultObserver = createTaskResultManager();
        if (mTaskResultObserver == null) {
            throw new UnsupportedOperationException("createTaskResultManager() can't returns null.");
        }

        mTaskFactory = createTaskFactory();
        if (mTaskFactory == null) {
            throw new UnsupportedOperationException("createTaskFactory() can't returns null.");
        }
    }

    /**
     * Default observer. Override it to supply another, but never return null.
     */
    protected TaskObserver createTaskResultManager() {
        return new TaskResultsObserver();
    }


    private void updateClients(long taskId, Bundle data) {
        if (mTaskResultObserver == null) {
            return;
        }

        mTaskResultObserver.updateClients(taskId, data);
    }

    protected abstract TaskFactory<CommunicationTask> createTaskFactory();

    protected abstract void startTaskInExecutor(Context context, Intent intent);

    private class TaskResultReceiver extends ResultReceiver {

        private final long mTaskId;

        public TaskResultReceiver(Handler handler, long taskId) {
            super(handler);
            mTaskId = taskId;
        }

        /**
         * The result code is dropped. Clients get only the bundle, under the task id captured when
         * this receiver was made.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            updateClients(mTaskId, resultData);
        }
    }
}
