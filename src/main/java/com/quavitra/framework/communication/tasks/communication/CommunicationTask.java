/*
 * Contract for a configurable request task: the update methods return a CommunicationTask so calls
 * can be chained, and createIntent turns the accumulated settings into an Intent for the
 * communication services. getTaskType identifies the kind of request and getTaskId the individual
 * task.
 */
package com.quavitra.framework.communication.tasks.communication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.quavitra.framework.communication.utils.ParcelableEntry;

import java.util.ArrayList;

public interface CommunicationTask {

    CommunicationTask updateUrl(String url);

    CommunicationTask updateHeaders(ArrayList<ParcelableEntry> headers);

    CommunicationTask updateDisableCertificateValidation(boolean disableCertificateValidation);

    CommunicationTask updateMethod(String method);

    CommunicationTask updateBody(String body);

    Intent createIntent(Context context, ResultReceiver resultReceiver);

    int getTaskType();

    long getTaskId();

    /**
     * Updates the request with the extras given by the
     * applications.
     */
    void setExtras(Bundle args);

}
