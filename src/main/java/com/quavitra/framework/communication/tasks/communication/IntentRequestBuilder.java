/*
 * Collects request settings in one Bundle and wraps it, together with the task type and result
 * receiver, into the Intent that TaskExecutor reads. Each setter validates its argument, stores it
 * under the matching CommunicationTaskConstants key and returns this for chaining. The extras
 * TaskExecutor.checkExtras requires are present only once setUrl and setMethod have been called
 * before build.
 */
package com.quavitra.framework.communication.tasks.communication;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.webkit.URLUtil;

import com.quavitra.framework.communication.communication.CommunicationTaskConstants;
import com.quavitra.framework.communication.utils.ParcelableEntry;

import java.util.ArrayList;

/**
 * Default intent request builder that must be used as builder
 * This class must be used if you want to create your own
 * {@link CommunicationTask} and you want to use the default method
 * to create the intent.
 */
public class IntentRequestBuilder implements RequestBuilder {
    private final Bundle mBundle;

    public IntentRequestBuilder() {
        mBundle = new Bundle();
    }

    @Override
    public IntentRequestBuilder setUrl(String url) {
        // URLUtil.isValidUrl rejects null, empty strings and strings without a scheme it
        // recognises.
        if (!URLUtil.isValidUrl(url)) {
            throw new IllegalArgumentException("url not valid");
        }
        mBundle.putString(CommunicationTaskConstants.KEY_URL, url);
        return this;
    }

    @Override
    public IntentRequestBuilder setHeaders(ArrayList<ParcelableEntry> headers) {
        if (headers == null) {
            throw new IllegalArgumentException("headers == null");
        }
        mBundle.putParcelableArrayList(CommunicationTaskConstants.KEY_HEADERS, headers);
        return this;
    }

    @Override
    public IntentRequestBuilder setDisableCertificateValidation(boolean disableCertificateValidation) {
        mBundle.putBoolean(CommunicationTaskConstants.KEY_DISABLE_CERTIFICATE_VALIDATION, disableCertificateValidation);
        return this;
    }

    @Override
    public IntentRequestBuilder setMethod(String method) {
        // An empty method is rejected here as well, since TaskExecutor only checks the method for
        // null.
        if (method == null || method.isEmpty()) {
            throw new IllegalArgumentException("method == null or empty");
        }

        mBundle.putString(CommunicationTaskConstants.KEY_METHOD, method);
        return this;
    }

    @Override
    public IntentRequestBuilder setBody(String body) {
        // To send no body, leave setBody uncalled; TaskExecutor skips the output stream when
        // KEY_BODY is absent.
        if (body == null) {
            throw new IllegalArgumentException("body == null");
        }

        mBundle.putString(CommunicationTaskConstants.KEY_BODY, body);
        return this;
    }

    @Override
    public Intent build(int taskType, ResultReceiver resultReceiver) {
        // Checked here so the error surfaces to the caller instead of inside the service, where
        // checkExtras would throw.
        if (resultReceiver == null) {
            throw new IllegalArgumentException("resultReceiver == null");
        }

        Intent intent = new Intent();
        // The task type becomes the result code that TaskExecutor passes to ResultReceiver.send.
        intent.putExtra(CommunicationTaskConstants.KEY_TASK_TYPE_ID, taskType);
        intent.putExtra(CommunicationTaskConstants.KEY_RESULT_RECEIVER, resultReceiver);
        intent.putExtra(CommunicationTaskConstants.KEY_BUNDLE, mBundle);

        return intent;
    }
}
