/*
 * Communication task that sends a GET to the schedule address in the schduling_url string
 * resource, built the same way as the feed task. setExtras ignores its argument. The request
 * therefore has no parameters, and every call fetches the same URL.
 */
package com.quavitra.apps.radiotrek.rss.tasks;

import android.content.Context;
import android.os.Bundle;

import com.quavitra.apps.radiotrek.rss.R;
import com.quavitra.framework.communication.tasks.communication.AbstractCommunicationTask;
import com.quavitra.framework.communication.tasks.communication.IntentRequestBuilder;
import com.quavitra.framework.communication.tasks.communication.RequestBuilder;

public class SchedulingFetchTask extends AbstractCommunicationTask {

    public SchedulingFetchTask(int taskType, Context context) {
        super(taskType, context);
    }

    @Override
    protected RequestBuilder createCommunicationTaskBuilder(Context context) {
        RequestBuilder rb = new IntentRequestBuilder();
        rb.setUrl(getBaseUrl(context));
        rb.setMethod("GET");
        return rb;
    }

    private String getBaseUrl(Context context) {
        // The resource name is spelled schduling_url and must match the string resource entry
        // exactly.
        return context.getString(R.string.schduling_url);
    }

    @Override
    public void setExtras(Bundle extras) {}
}
