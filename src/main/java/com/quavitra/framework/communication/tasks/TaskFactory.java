/*
 * Creates a task of type T from a type code, context and arguments.
 */
package com.quavitra.framework.communication.tasks;

import android.content.Context;
import android.os.Bundle;

public interface TaskFactory<T> {
    T createTask(int taskType, Context context, Bundle args);
}
