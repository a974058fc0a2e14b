/*
 * Runs one HTTP request described by an Intent and reports the outcome through the ResultReceiver
 * carried in it. handleIntent validates the extras with checkExtras, reads the url, method,
 * headers, body, task type and certificate flag, and passes them to createRequest. createRequest
 * opens the connection, applies headers, then method, then body, reads the status and response
 * text, and hands both to broadcastResponse. Missing extras make handleIntent throw before any
 * request is made, while failures during the request are caught and broadcast with the exception
 * message in place of the response. The instances keep no per-request state; only the two static
 * timeouts are shared.
 */
package com.quavitra.framework.communication.communication;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.webkit.URLUtil;

import com.quavitra.framework.communication.tasks.handlers.TaskHandlerConstants;
import com.quavitra.framework.communication.utils.ParcelableEntry;
import com.quavitra.framework.connectivity.SSLTool;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * TaskExecutor is a non-async task executor, to work with
 * failed, success handler, you must use a {@link android.os.Handler}
 * create his own with you own logic.
 */
public class TaskExecutor implements IntentExecutor {
    private final static String TAG = TaskExecutor.class.getSimpleName();
    /**
     * Time in milliseconds to set at HttpURLConnection.setConnectTimeout
     */
    protected static int CONNECTION_TIMEOUT_MILLIS = 10_000;

    /**
     * Time in milliseconds to set at HttpURLConnection.setReadTimeout
     */
    protected static int CONNECTION_READ_TIMEOUT_MILLIS = 10_000;

    /**
     * Gets the response code for the request.
     * Responses that cannot be disassembled into individual
     * header fields will return an 0.
     *
     * @param urlConnection HttpUrlConnection instance
     */
    private int getResponseCode(URLConnection urlConnection) {
        // 0 is the fallback status when the connection is not HTTP or the status line cannot be
        // read; createRequest then broadcasts 0 as the response code.
        int code = 0;
        if (urlConnection instanceof HttpURLConnection) {
            try {
                // Connects if needed and blocks until the status line arrives; an IOException is
                // logged and swallowed, so the method falls through to 0.
                return ((HttpURLConnection) urlConnection).getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (urlConnection instanceof HttpsURLConnection) {
            try {
                return ((HttpsURLConnection) urlConnection).getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return code;
    }

    /**
     * Set the headers for the given request.
     *
     * @param urlConnection HttpUrlConnection instance
     * @param headers       Headers to set, cannot be null.
     */
    protected void setHeaders(URLConnection urlConnection, List<ParcelableEntry> headers) {
        // A null or empty list leaves the connection's default headers; setRequestProperty
        // replaces an earlier value with the same key, so for duplicate keys the last entry wins.
        if (headers != null && headers.size() > 0) {
            for (ParcelableEntry entry : headers) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Set the method for the given request.
     *
     * @param urlConnection HttpUrlConnection instance
     * @param method        method to set, cannot be null.
     */
    protected void setMethod(URLConnection urlConnection, String method) throws IOException {
        // Non-HTTP connections keep their default method with no error.
        if (urlConnection instanceof HttpURLConnection) {
            try {
                ((HttpURLConnection) urlConnection).setRequestMethod(method);
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrown so createRequest catches it and broadcasts the message with code 0, for
                // example the ProtocolException for an unknown method name.
                throw e;
            }
        }

        if (urlConnection instanceof HttpsURLConnection) {
            try {
                ((HttpsURLConnection) urlConnection).setRequestMethod(method);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Must run before the bundle is read below; without it a missing bundle would fail with a
        // NullPointerException instead of an IllegalArgumentException naming the key.
        checkExtras(intent);


        ResultReceiver resultReceiver = intent.getParcelableExtra(CommunicationTaskConstants.KEY_RESULT_RECEIVER);
        Bundle bundle = intent.getBundleExtra(CommunicationTaskConstants.KEY_BUNDLE);

        String url = bundle.getString(CommunicationTaskConstants.KEY_URL);
        ArrayList<ParcelableEntry> headers = bundle.getParcelableArrayList(CommunicationTaskConstants.KEY_HEADERS);
        String body = bundle.getString(CommunicationTaskConstants.KEY_BODY);
        String method = bundle.getString(CommunicationTaskConstants.KEY_METHOD);
        // A missing task type falls back to 0, which then becomes the result code of the
        // broadcast.
        int taskType = intent.getIntExtra(CommunicationTaskConstants.KEY_TASK_TYPE_ID, 0);

        boolean disableCertificateValidation = bundle.getBoolean(CommunicationTaskConstants.KEY_DISABLE_CERTIFICATE_VALIDATION, false);

        createRequest(taskType, resultReceiver, url, disableCertificateValidation, method, headers, body);
    }

    /**
     * Broadcast the results using a {@link ResultReceiver} object.
     *
     * @param resultReceiver {@link ResultReceiver} instance
     * @param responseCode   Response code returned by the server.
     * @param response       String Response from the server.
     */
    @Override
    public void broadcastResponse(ResultReceiver resultReceiver, int taskType, int responseCode, String response) {
        Bundle bundle = new Bundle();
        bundle.putInt(TaskHandlerConstants.KEY_RESPONSE_CODE, responseCode);
        bundle.putString(TaskHandlerConstants.KEY_RESPONSE, response);

        // The result code is the task type, not the HTTP status; receivers read the status from
        // KEY_RESPONSE_CODE in the bundle.
        resultReceiver.send(taskType, bundle);
    }

    /**
     * Check the requested extras have been configured.
     *
     * @param intent Intent with extras.
     * @see CommunicationTaskConstants
     */
    protected void checkExtras(Intent intent) {
        // Only the receiver, bundle, url and method are mandatory; headers, body and the
        // certificate flag may be absent.
        checkExtra(intent.getParcelableExtra(CommunicationTaskConstants.KEY_RESULT_RECEIVER), CommunicationTaskConstants.KEY_RESULT_RECEIVER);

        Bundle bundle = intent.getBundleExtra(CommunicationTaskConstants.KEY_BUNDLE);
        // The bundle is checked before url and method are read from it, since those reads would
        // otherwise dereference null.
        checkExtra(bundle, CommunicationTaskConstants.KEY_BUNDLE);

        checkExtra(bundle.getString(CommunicationTaskConstants.KEY_URL), CommunicationTaskConstants.KEY_URL);
        checkExtra(bundle.getString(CommunicationTaskConstants.KEY_METHOD), CommunicationTaskConstants.KEY_METHOD);
    }

    /**
     * Check the requested extra have been configured.
     *
     * @param extra Extra.
     * @param key   Key that corresponds to the extra.
     */
    protected void checkExtra(Object extra, String key) {
        if (extra == null) {
            // The message names the key, for example a missing method gives "KEY_METHOD == null".
            throw new IllegalArgumentException(key + " == null");
        }
    }

    private void createRequest(int taskType, ResultReceiver resultReceiver, String url,
                               boolean disableCertificateValidation, String method, List<ParcelableEntry> headers, String body) {
        // Stays 0 when the failure comes before the status is read, such as a malformed url thrown
        // from openConnection.
        int responseCode = 0;
        try {

            URLConnection urlConnection = openConnection(url);

            disableCertificateValidation(url, urlConnection, disableCertificateValidation);

            // Headers and method must be set before sendBody, because getOutputStream connects and
            // request properties can no longer be changed after that.
            setHeaders(urlConnection, headers);
            setMethod(urlConnection, method);
            sendBody(urlConnection, body);

            responseCode = getResponseCode(urlConnection);

            // For HTTP error statuses getInputStream throws, so the catch below broadcasts the
            // real status already stored in responseCode together with the exception message
            // instead of the body.
            broadcastResponse(resultReceiver, taskType, responseCode, readResponse(urlConnection.getInputStream()));
        } catch (Exception exception) {
            // The exception message may be null, in which case KEY_RESPONSE holds null.
            broadcastResponse(resultReceiver, taskType, responseCode, exception.getMessage());
        }
    }

    protected void disableCertificateValidation(String url, URLConnection urlConnection, boolean disableCertificateValidation) {
        if (URLUtil.isHttpsUrl(url) && disableCertificateValidation) {
            SSLTool.disableCertificateValidation((HttpsURLConnection) urlConnection);
            Log.d(TAG, "Certificate Validation Disabled");
        }
    }

    protected URLConnection openConnection(String url) throws IOException {
        URLConnection urlConnection = new URL(url).openConnection();
        // Caches are turned off so each call reaches the server.
        urlConnection.setUseCaches(false);
        // Both limits come from the protected static fields, 10,000 ms each by default; changing
        // them affects every executor created afterwards.
        urlConnection.setConnectTimeout(CONNECTION_TIMEOUT_MILLIS);
        urlConnection.setReadTimeout(CONNECTION_READ_TIMEOUT_MILLIS);
        return urlConnection;
    }

    protected void sendBody(URLConnection urlConnection, String body) throws IOException {
        // A null body skips the output stream entirely, so requests without KEY_BODY send nothing.
        if (body != null) {
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            DataOutputStream dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
            try {
                // The body is encoded as UTF-8 regardless of the device's default charset.
                dataOutputStream.write(body.getBytes(StandardCharsets.UTF_8));
                dataOutputStream.flush();
            } finally {
                // Closing in finally releases the stream even when write fails; the exception
                // still propagates to createRequest.
                dataOutputStream.close();
            }
        }
    }

    protected String readResponse(InputStream inputStream) throws IOException {
        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();

        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
                // Each line is followed by a carriage return, so a body of "a\nb\n" becomes
                // "a\rb\r"; an empty stream yields "".
                response.append('\r');
            }
        } finally {
            // Closing the reader also closes the connection's input stream.
            bufferedReader.close();
        }

        return response.toString();
    }
}
