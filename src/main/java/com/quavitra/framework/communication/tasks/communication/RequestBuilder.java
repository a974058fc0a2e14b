package com.quavitra.framework.communication.tasks.communication;

import android.content.Intent;
import android.os.ResultReceiver;

import com.quavitra.framework.communication.utils.ParcelableEntry;

import java.util.ArrayList;

public interface RequestBuilder {
    /**
     * Configure the url that will be use for the request.
     *
     * @param url request url
     * @return RequestBuilder instance.
     */
    RequestBuilder setUrl(String url);

    /**
     * Configure the headers that will be use for the request.
     *
     * @param headers configured headers
     * @return RequestBuilder instance.
     */
    RequestBuilder setHeaders(ArrayList<ParcelableEntry> headers);

    /**
     * Configure the method that will be use for the request.
     *
     * @param method task method
     * @return RequestBuilder instance.
     */
    RequestBuilder setMethod(String method);

    /**
     * Enable/Disable certificate validation from the server.
     *
     * @param disableCertificateValidation disable certificate validation if true, otherwise secure request.
     * @return RequestBuilder instance.
     */
    RequestBuilder setDisableCertificateValidation(boolean disableCertificateValidation);

    /**
     * Configure a body request.
     *
     * @param body String body request.
     * @return RequestBuilder instance.
     */
    RequestBuilder setBody(String body);

    /**
     * Creates an {@link Intent} Object using the given taskType identifier
     * and the result receiver.
     *
     * @param taskType       Task Identifier.
     * @param resultReceiver Receiver of the final response.
     * @return Intent object with the configuration extras.
     */
    Intent build(int taskType, ResultReceiver resultReceiver);
}
