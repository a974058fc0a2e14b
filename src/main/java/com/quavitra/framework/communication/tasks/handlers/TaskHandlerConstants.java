/*
 * Shared string keys naming a task's response and its response code.
 */
package com.quavitra.framework.communication.tasks.handlers;

public interface TaskHandlerConstants {

    String KEY_RESPONSE = "KEY_RESPONSE";

    String KEY_RESPONSE_CODE = "KEY_RESPONSE_CODE";

}
