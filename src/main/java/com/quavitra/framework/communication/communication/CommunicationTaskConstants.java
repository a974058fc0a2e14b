package com.quavitra.framework.communication.communication;

public interface CommunicationTaskConstants {
    /**
     * Key to configure the url request
     * Accepts only {@link String} object type
     */
    String KEY_URL = "KEY_URL";

    /**
     * Key to disable the certificate validation.
     */
    String KEY_DISABLE_CERTIFICATE_VALIDATION = "KEY_DISABLE_CERTIFICATE_VALIDATION";

    /**
     * Key to configure headers request
     * Accepts only an parcelable {@link java.util.ArrayList} object.
     */
    String KEY_HEADERS = "KEY_HEADERS";

    /**
     * Key to configure the method GET/POST
     * Accepts only {@link String} object type
     */
    String KEY_METHOD = "KEY_METHOD";

    /**
     * Key to configure the object to broadcast the response.
     * Accepts only an {@link android.os.ResultReceiver} object
     */
    String KEY_RESULT_RECEIVER = "KEY_RESULT_RECEIVER";

    /**
     * Key to configure the intent bundle
     * Accepts only an {@link android.os.Bundle} object
     */
    String KEY_BUNDLE = "KEY_BUNDLE";

    /**
     * Key to configure the task identifier.
     */
    String KEY_TASK_TYPE_ID = "KEY_TASK_TYPE_ID";

    /**
     * Key to configure a body request, accepts only String Type
     */
    String KEY_BODY = "KEY_BODY";
}
