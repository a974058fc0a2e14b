package com.quavitra.framework.communication.clients;

import android.os.Bundle;

import com.google.common.collect.HashMultimap;

import java.util.ArrayList;

/**
 * We use a HashMultimap because each identifier can
 * have multiple clients that want to be updated with
 * the given results.
 */
public class TaskResultsObserver implements TaskObserver {
    /**
     * Map of clients that wants to be updated when results
     * are ready.
     */
    private HashMultimap<Long, OnTaskResultsReadyListener> mClients;

    /**
     * Creates a new instance
     */
    public TaskResultsObserver() {
        mClients = HashMultimap.create();
    }

    @Override
    public void updateClients(long taskId, Bundle result) {
        notifyClients(taskId, result);
    }

    @Override
    public void subscribe(long taskId, OnTaskResultsReadyListener client) {
        mClients.put(taskId, client);
    }

    @Override
    public void unSubscribe(long taskId, OnTaskResultsReadyListener client) {
        mClients.remove(taskId, client);
    }

    @Override
    public void unSubscribeAll() {
        mClients.clear();
    }

    /**
     * Called when the results are ready to be processed
     * to continue the chain.
     * @param result Results packed in a bundle from the task executor
     * @param taskId Task identifiers.
     */
    private void notifyClients(long taskId, Bundle result) {
        // Iterate over a copy, clients may be unsubscribed while notifying
        for (OnTaskResultsReadyListener client : new ArrayList<>(mClients.get(taskId))) {
            if (client.onReady(taskId, result, client.getTaskResultHandler())) {
                unSubscribe(taskId, client);
            }
        }
    }
}
