/*
 * Produces CommunicationTask objects by type code: createTask first looks for a task of that type
 * in an in-memory map and, on a hit, reuses it with the new arguments. Otherwise it asks the
 * subclass's createTaskByType for a fresh task and applies the arguments to that.
 */
package com.quavitra.framework.communication.tasks;

import android.content.Context;
import android.os.Bundle;

import com.quavitra.framework.communication.tasks.communication.CommunicationTask;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Task factory that looks up tasks in an in-memory
 * ConcurrentHashMap before creating them by type.
 */
public abstract class AbstractTaskFactory implements TaskFactory<CommunicationTask> {
    /**
     * ConcurrentHashMap allows lookups from several threads without external locking.
     */
    private ConcurrentHashMap<Integer, CommunicationTask> mItems;

    public AbstractTaskFactory() {
        mItems = new ConcurrentHashMap<>();
    }

    @Override
    public CommunicationTask createTask(int taskType, Context context, Bundle args) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        CommunicationTask communicationTask = mItems.get(taskType);

        if (communicationTask != null) {
            communicationTask.setExtras(args);
            return communicationTask;
        }

        CommunicationTask item = createTaskByType(taskType, context);

        if (item == null) {
            // A null from the subclass fails here instead of being returned to callers.
            throw new IllegalStateException("createTaskByType() method cannot returns null");
        }

        item.setExtras(args);

        return item;
    }

    protected abstract CommunicationTask createTaskByType(int type, Context context);
}
