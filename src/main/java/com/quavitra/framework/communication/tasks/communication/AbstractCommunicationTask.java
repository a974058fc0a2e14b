package com.quavitra.framework.communication.tasks.communication;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.quavitra.framework.communication.utils.ParcelableEntry;

import java.util.ArrayList;

/**
 * Abstract communication task that holds the common
 * methods like the task identifier.
 * If you have your own way to create the {@link CommunicationTask#createIntent(Context, ResultReceiver)}
 * use this class to make the initial configuration.
 * using {@link RequestBuilder} will create for you the Intent
 * so you only have to create the RequestBuilder.
 */
public abstract class AbstractCommunicationTask implements CommunicationTask {
    private int mTaskType;
    private long mTaskId;
    private RequestBuilder mIntentBuilder;

    public AbstractCommunicationTask(int taskType, Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        mTaskType = taskType;
        mIntentBuilder = createCommunicationTaskBuilder(context.getApplicationContext());
        setTaskId();
    }

    private void setTaskId() {
        mTaskId = System.nanoTime();
    }

    @Override
    public int getTaskType() {
        return mTaskType;
    }

    @Override
    public long getTaskId() {
        return mTaskId;
    }

    @Override
    public CommunicationTask updateUrl(String url) {
        mIntentBuilder.setUrl(url);
        return this;
    }

    @Override
    public CommunicationTask updateHeaders(ArrayList<ParcelableEntry> headers) {
        mIntentBuilder.setHeaders(headers);
        return this;
    }

    @Override
    public CommunicationTask updateDisableCertificateValidation(boolean disableCertificateValidation) {
        mIntentBuilder.setDisableCertificateValidation(disableCertificateValidation);
        return this;
    }

    @Override
    public CommunicationTask updateMethod(String method) {
        mIntentBuilder.setMethod(method);
        return this;
    }

    @Override
    public CommunicationTask updateBody(String body) {
        mIntentBuilder.setBody(body);
        return this;
    }

    @Override
    public Intent createIntent(Context context, ResultReceiver resultReceiver) {
        return mIntentBuilder.build(getTaskType(), resultReceiver);
    }

    protected abstract RequestBuilder createCommunicationTaskBuilder(Context context);
}
