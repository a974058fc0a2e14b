package com.quavitra.apps.radiotrek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.quavitra.apps.internetradio.StreamingService;
import com.quavitra.apps.internetradio.network.ConnectivityServiceWrapper;
import com.quavitra.apps.internetradio.player.Player;
import com.quavitra.apps.internetradio.player.RadioPlayer;
import com.quavitra.apps.radiotrek.rss.RssReader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The part of Android that Robolectric leaves out, for the launcher and the tests: bindService gets
 * the binder of a created StreamingService, and each service the app starts is run, one instance a
 * class, with a parcelled copy of its intent, as the system would run it.
 */
public class AppHost {
    private final Application mApplication;
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private int mStartId;

    public AppHost(Application application) {
        mApplication = application;
        newProcess(application);
        Service streamingService = service(StreamingService.class.getName());
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, StreamingService.class), streamingService.onBind(new Intent()));
    }

    /**
     * Robolectric runs every test in one process, each with a new Application: the app's
     * process-wide singletons are made to start afresh, as they would in a new process.
     */
    private static void newProcess(Application application) {
        Player player = RadioPlayer.getInstance(application);
        player.clearListener();
        player.stop();
        RssReader.getInstance(application).unSubscribeAll();
        set(player, RadioPlayer.class, "mApplicationContext", null);
        set(player, RadioPlayer.class, "mStatus", 0);
        set(player, RadioPlayer.class, "triesCount", 0);
        set(ConnectivityServiceWrapper.getInstance(application), ConnectivityServiceWrapper.class, "mApplicationContext", null);
        set(null, RssReader.class, "mApplicationContext", null);
        set(null, StreamingService.class, "isForegroundServiceStarted", false);
    }

    private static void set(Object object, Class<?> type, String field, Object value) {
        try {
            Field declared = type.getDeclaredField(field);
            declared.setAccessible(true);
            declared.set(object, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the activity that the manifest names as the launcher, through its whole start-up.
     */
    public ActivityController<? extends android.app.Activity> launch() throws ClassNotFoundException {
        Intent intent = mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
        Class<? extends android.app.Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        ActivityController<? extends android.app.Activity> controller =
                Robolectric.buildActivity(launcher, intent).setup();
        runFor(100);
        return controller;
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(String className) {
        return (T) controller(className).get();
    }

    private ServiceController<? extends Service> controller(String className) {
        ServiceController<? extends Service> controller = mServices.get(className);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(className).asSubclass(Service.class)).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            mServices.put(className, controller);
        }
        return controller;
    }

    /**
     * Hands each intent given to startService since the last call to its service's onStartCommand.
     */
    public void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(mApplication).getNextStartedService()) != null) {
            // The system hands the service a copy of the intent, parcelled on the way.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            controller(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, ++mStartId);
        }
    }

    /**
     * Lets the app run, its clock moving with real time, until the condition holds; false on timeout.
     */
    public boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            runFor(10);
        }
        return true;
    }

    public void runFor(long millis) {
        for (long ran = 0; ran < millis; ran += 10) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
