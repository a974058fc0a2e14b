/*
 * Maps each TaskTypes value to its task class: FETCH_RSS builds RssFetchTask and FETCH_SCHEDULING
 * builds SchedulingFetchTask.
 */
package com.quavitra.apps.radiotrek.rss.tasks;

import android.content.Context;

import com.quavitra.framework.communication.tasks.AbstractTaskFactory;
import com.quavitra.framework.communication.tasks.communication.CommunicationTask;

public class RssTaskFactory extends AbstractTaskFactory {

    @Override
    protected CommunicationTask createTaskByType(int taskType, Context context) {
        switch (taskType) {
            case TaskTypes.FETCH_RSS:
                return new RssFetchTask(taskType, context);
            case TaskTypes.FETCH_SCHEDULING:
                return new SchedulingFetchTask(taskType, context);
            // Any other value throws at once instead of returning null, so an unregistered type
            // fails where it is created.
            default:
                throw new IllegalArgumentException("unknown taskType: " + taskType);
        }
    }

}
