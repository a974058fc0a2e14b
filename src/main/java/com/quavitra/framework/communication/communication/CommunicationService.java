package com.quavitra.framework.communication.communication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Version of {@link CommunicationIntentService} for all cases.
 * Extends this service and declare it inside your Manifest.
 */
public class CommunicationService extends Service {
    private ExecutorService mExecutorService;

    @Override
    public void onCreate() {
        super.onCreate();

        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed hands in a null intent, which holds no task.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                new TaskExecutor().handleIntent(intent);
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
