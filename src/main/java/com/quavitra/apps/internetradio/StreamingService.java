/*
 * Runs radio playback as a bound and started Android service that forwards play and stop to the
 * RadioPlayer singleton, while it handles audio focus, phone calls and a foreground notification.
 * Clients bind through LocalBinder to call playRadio, stopRadio and to register a status listener.
 * Notification buttons send ACTION_PLAY or ACTION_STOP back as start intents, which onStartCommand
 * handles. playRadio checks connectivity and gets audio focus before it posts the playing
 * notification and starts the player. stopRadio swaps in the stopped notification, leaves the
 * foreground, stops the player and releases focus.
 */
package com.quavitra.apps.internetradio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.quavitra.apps.internetradio.network.ConnectivityServiceWrapper;
import com.quavitra.apps.internetradio.player.Player;
import com.quavitra.apps.internetradio.player.PlayerStatusListener;
import com.quavitra.apps.internetradio.player.RadioPlayer;

public class StreamingService extends Service {

    private static final String TAG = StreamingService.class.getSimpleName();

    /**
     * The action strings are prefixed with the class's simple name, so ACTION_PLAY reads
     * "StreamingService.ACTION_PLAY"; onStartCommand compares incoming intent actions against
     * exactly these values.
     */
    public static final String ACTION_DISMISS = TAG + ".ACTION_DISMISS";
    public static final String ACTION_PLAY = TAG + ".ACTION_PLAY";
    public static final String ACTION_STOP = TAG + ".ACTION_STOP";
    /**
     * startForeground and every later notify use this one ID, so each update replaces the same
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Static, so it is shared by every instance. It is true once startForeground has been called,
     * and cancelNotification and onDestroy reset it.
     */
    private static boolean isForegroundServiceStarted = false;
    /**
     * Static, so a class name set through setInteractionActivity holds for later service instances
     * in the same process; getResultPendingIntent resolves it by reflection into the
     * notification's tap target.
     */
    private static String mInteractionActivityClass = "com.quavitra.apps.radiotrek.MainActivity";

    public StreamingService() {
    }

    private final IBinder mBinder = new LocalBinder();

    /**
     * Hands back the service object itself, so bound clients call its public methods directly, in
     * the same process.
     */
    public class LocalBinder extends Binder {

        public StreamingService getService() {
            return StreamingService.this;
        }
    }

    /**
     * The player keeps a single status listener, so registering here replaces whatever listener an
     * earlier client set.
     */
    public void registerPlayerStatusListener(PlayerStatusListener listener) {
        RadioPlayer.getInstance(this).setStatusListener(listener);
    }

    public void unRegisterPlayerStatusListener() {
        // Only the client's listener goes; the service's own destroy listener stays.
        RadioPlayer.getInstance(this).setStatusListener(null);
    }

    public void setInteractionActivity(String activityClass) {
        Log.d(TAG, "activityClass = " + activityClass);
        mInteractionActivityClass = activityClass;
    }

    /**
     * Pauses playback when a call rings and restarts it when the line returns to idle, but only if
     * playback was active at ring time.
     */
    PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        // Stays true through the off-hook state of an answered call, so playback resumes only when
        // the call ends; cleared after resuming so an idle state with no ring before it restarts
        // nothing.
        protected boolean mWasPlayingWhenCalled = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Playing or reconnecting: playback is active
                    if (getPlayerStatus() == PlayerStatusListener.PLAYING
                            || getPlayerStatus() == PlayerStatusListener.LOST_CONNECTION_RECONNECTING) {
                        handleCall();
                        mWasPlayingWhenCalled = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mWasPlayingWhenCalled) {
                        resurrectRadioPlay();
                        mWasPlayingWhenCalled = false;
                    }
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);

        }

    };

    /**
     * Transient and permanent losses both stop playback and dismiss its foreground state; any
     * other change, including regaining focus, is ignored, so playback is never resumed from here.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                stopRadio(true);
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(afChangeListener);
                stopRadio(true);
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registered once per service lifetime; onDestroy switches it to LISTEN_NONE.
        mgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // If the player reports that it was destroyed, the service drops its foreground
        // notification and audio focus through stopRadio.
        RadioPlayer.getInstance(this).setOnDestroyListener(new Player.OnDestroyPlayerListener() {
            @Override
            public void onDestroy() {
                stopRadio(true);
            }
        });

    }

    public int getPlayerStatus() {
        return RadioPlayer.getInstance(this).getStatus();
    }

    /**
     * With no connection the player gets its no-internet status and the notification switches to
     * the stopped layout, with no focus request. If focus is denied, neither the notification nor
     * the player changes.
     */
    public void playRadio() {
        if (!ConnectivityServiceWrapper.getInstance(this).isConnected()) {
            RadioPlayer.getInstance(getApplicationContext()).setNoInternetConnectionStatus();
            stopRadio(true);
            return;
        }

        int result = ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            // Updated before play so that the first play promotes the service to the foreground
            // before the stream starts.
            updateNotification(getApplicationContext(), ACTION_PLAY);

            RadioPlayer.getInstance(this).play(null);
        }
    }

    /**
     * With dismiss false, only the player stop and focus release happen and the notification stays
     * as it is; every caller in this file passes true.
     */
    public void stopRadio(boolean dismiss) {
        cancelNotification(getApplicationContext(), dismiss, ACTION_STOP);
        RadioPlayer.getInstance(this).stop();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                .abandonAudioFocus(afChangeListener);
    }

    /**
     * Runs after a call ends; unlike playRadio it does not check connectivity or request audio
     * focus again.
     */
    private void resurrectRadioPlay() {
        updateNotification(getApplicationContext(), ACTION_PLAY);
        RadioPlayer.getInstance(this).resurrectPlay();
    }

    /**
     * Returns without change when createNotification gives null, which happens when the tap intent
     * is null or the action is neither play nor stop. The first call starts the foreground, and
     * later calls repost under the same ID.
     */
    private void updateNotification(Context context, final String action){
        NotificationCompat.Builder builder = createNotification(getApplicationContext(), action);
        if (builder == null) {
            return;
        }
        if (isForegroundServiceStarted) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } else {
            isForegroundServiceStarted = true;
            startForeground(NOTIFICATION_ID, builder.build());
        }
    }


    /**
     * Only called when the SDK is at least O, where NotificationChannel exists; it returns the ID
     * unchanged so the caller can pass it to setChannelId.
     */
    @SuppressLint("NewApi")
    private   String  createNotificationChannel( String channelID, String channelName){
            // IMPORTANCE_LOW shows the notification without sound. Creating a channel whose ID
            // already exists does not add a second channel.
            NotificationChannel chan = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_LOW);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(chan);
            return channelID;
    }

    /**
     * Each state's button sends the opposite action back to this service: ACTION_PLAY gives the
     * playing layout with a stop button, and ACTION_STOP gives the stopped layout with a play
     * button.
     */
    protected NotificationCompat.Builder createNotification(Context context, String action) {
        PendingIntent resultPendingIntent = getResultPendingIntent();
        if(resultPendingIntent==null) return null;
        Intent notificationIntent = new Intent(this,StreamingService.class);
        String channelID = "radiochanel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());

        builder.setContentTitle(getApplicationContext().getString(R.string.app_name));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelID = this.createNotificationChannel(channelID, "radio");
            builder.setChannelId(channelID);
        }

        builder.setContentIntent(resultPendingIntent);
        builder.setSmallIcon(R.drawable.play);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification));

        RemoteViews playerView = null;
        PendingIntent playerPendingBtnIntent = null;
        if (action.equals(ACTION_PLAY)) {
            builder.setOngoing(false);
            notificationIntent.setAction(ACTION_STOP);
            playerPendingBtnIntent = PendingIntent.getService(this, 0, notificationIntent, 0);

            playerView = new RemoteViews(getPackageName(), R.layout.notification_discoveryservice);
        } else if (action.equals(ACTION_STOP)) {
            builder.setOngoing(false);
            notificationIntent.setAction(ACTION_PLAY);
            playerPendingBtnIntent = PendingIntent.getService(this, 0, notificationIntent, 0);

            playerView = new RemoteViews(getPackageName(), R.layout.notification_discoveryservice_stopped);
        }

        if (playerView == null) {
            return null;
        }

        builder.setAutoCancel(false);
        playerView.setOnClickPendingIntent(R.id.notification_button, playerPendingBtnIntent);
        builder.setContent(playerView);
        return builder;
    }

    /**
     * Tapping the notification opens the activity named in mInteractionActivityClass;
     * FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras
     * instead of a new one being made.
     */
    private PendingIntent getResultPendingIntent(){
        Class interactionActivityClass = null;
        try {
            interactionActivityClass = Class.forName(mInteractionActivityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent interactionActivityIntent = new Intent(this, interactionActivityClass);
        return PendingIntent.getActivity(this, 0, interactionActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * Whether playback should resume later is tracked by the phone listener, not here.
     */
    private void handleCall() {
        RadioPlayer.getInstance(this).phoneCall();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared player and undoes each registration made in onCreate and playRadio:
        // player listeners, call-state listening and audio focus.
        RadioPlayer.getInstance(this).stop();
        RadioPlayer.getInstance(this).clearListener();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(afChangeListener);
        // Reset so that the next instance's first update calls startForeground again.
        isForegroundServiceStarted = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals(ACTION_DISMISS)) {
            }

            if (action.equals(ACTION_PLAY)) {
                playRadio();
            }
            if (action.equals(ACTION_STOP)) {
                stopRadio(true);
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Below Lollipop, stopForeground(true) removes the notification. From Lollipop on, the
     * notification is first redrawn for the given action and then left in place when the
     * foreground ends. If the flag was still false, as when stop comes before any play,
     * updateNotification starts the foreground first and the next line leaves it again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void cancelNotification(Context context, boolean dismiss, final String action) {
        if (dismiss) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                stopForeground(true);
            } else {
                updateNotification(context, action);
                stopForeground(false);
            }
            isForegroundServiceStarted = false;
        }
    }

}
