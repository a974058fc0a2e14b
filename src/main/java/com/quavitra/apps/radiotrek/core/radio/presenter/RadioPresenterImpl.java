/*
 * Connects a RadioView to StreamingService. onStart starts the service with the PLAY action and
 * binds to it; once connected, a registered listener sends every player status to the view, and a
 * click made before binding is replayed as play. Statuses also drive a CountDownTimer that fetches
 * the broadcast schedule through Rss every 12 seconds while playing, and clears the view's
 * schedule on stop or interruption. onStop removes the listener, unbinds and stops the timer.
 */
package com.quavitra.apps.radiotrek.core.radio.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.quavitra.apps.internetradio.StreamingService;
import com.quavitra.apps.internetradio.player.PlayerCommands;
import com.quavitra.apps.internetradio.player.PlayerStatusListener;
import com.quavitra.apps.radiotrek.MainActivity;
import com.quavitra.apps.radiotrek.core.radio.view.RadioView;
import com.quavitra.apps.radiotrek.rss.Rss;
import com.quavitra.framework.communication.tasks.handlers.TaskResultListener;

import java.util.ArrayList;

public class RadioPresenterImpl implements RadioPresenter {
    private static final String TAG = RadioPresenterImpl.class.getSimpleName();

    private Context mContext;
    private RadioView mRadioView;

    /**
     * Null until the first connection, which is why playerButtonClick and requestRadioStatus check
     * it; nothing shown here sets it back to null.
     */
    private StreamingService mService;
    /**
     * True from onServiceConnected until onStop or onServiceDisconnected, and it guards unbinding.
     */
    private boolean mBound;
    /**
     * Set by a click made before binding and consumed by handlePendingAction.
     */
    private boolean mRequiredPendingAction;

    /**
     * Integer.MAX_VALUE ms is about 24.8 days, so in practice it ticks every 12000 ms until
     * cancelled; Android's CountDownTimer fires its first tick as soon as start() runs.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(Integer.MAX_VALUE, 12000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(TAG, "fetch");
            // Results arrive in mTaskResultListener, which updates or clears the view's schedule.
            Rss.fetchScheduling(mContext, mTaskResultListener);
        }

        @Override
        public void onFinish() {
        }
    };

    public RadioPresenterImpl(Context context, RadioView radioView) {
        mContext = context;
        mRadioView = radioView;
    }

    @Override
    public void playerButtonClick() {
        // Before the service is bound the click is remembered and LOADING is shown;
        // onServiceConnected replays it.
        if (mService == null) {
            mRequiredPendingAction = true;
            updateStatus(PlayerStatusListener.LOADING);
            return;
        }

        // The click is handled now, so no replay should follow when the service connects.
        mRequiredPendingAction = false;

        // STOPPED and no connection start playback, the other statuses stop it, and any other
        // value is ignored.
        switch (mService.getPlayerStatus()) {
            case PlayerStatusListener.STOPPED:
                playRadio();
                break;

            case PlayerStatusListener.LOADING:
            case PlayerStatusListener.PLAYING:
            case PlayerStatusListener.LOST_CONNECTION_RECONNECTING:
            case PlayerStatusListener.PHONE_CALL:
                stopRadio();
                break;

            case PlayerStatusListener.START_PLAYING_WITH_NO_INTERNET_CONNECTION:
                playRadio();
                break;
        }
    }

    @Override
    public void requestRadioStatus() {
        // Before the first connection there is no status to report, so the view keeps what it last
        // showed.
        if (mService == null) {
            return;
        }
        updateStatus(mService.getPlayerStatus());
    }

    @Override
    public void onStart() {
        Intent startIntent = new Intent(mContext, StreamingService.class);
        startIntent.setAction(PlayerCommands.PLAY.name());
        // A started service keeps running after unbinding, unlike one that is only bound.
        mContext.startService(startIntent);

        // Bind to StreamingService
        mContext.bindService(startIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        // Unbinding only when bound avoids the IllegalArgumentException that unbindService throws
        // for a connection that is not bound. The status listener goes too; onStart's bind sets it
        // again.
        if (mBound) {
            // The listener is removed before unbinding so it no longer reaches this presenter or
            // its view.
            mService.unRegisterPlayerStatusListener();
            mContext.unbindService(mServiceConnection);
            mBound = false;
        }

        // Stopping the timer also empties the view's schedule.
        stopTimer();
    }

    private void playRadio() {
        mService.playRadio();
    }

    private void stopRadio() {
        mService.stopRadio(true);
    }

    /**
     * The view always gets the status first, then the timer reacts; for example, PLAYING fetches
     * at once and every 12 s after, while STOPPED cancels the timer and sends an empty list.
     */
    private void updateStatus(int state) {
        Log.d(TAG, "status: " + state);

        mRadioView.onRadioStatusChange(state);

        // PLAYING starts the schedule polling; STOPPED, reconnecting, a phone call and no
        // connection stop it and clear the schedule; other statuses leave the timer as it is.
        switch (state) {
            case PlayerStatusListener.PLAYING:
                startTimer();
                break;

            case PlayerStatusListener.STOPPED:
            case PlayerStatusListener.LOST_CONNECTION_RECONNECTING:
            case PlayerStatusListener.PHONE_CALL:
            case PlayerStatusListener.START_PLAYING_WITH_NO_INTERNET_CONNECTION:
                stopTimer();
                break;
        }
    }

    private void stopTimer() {
        mCountDownTimer.cancel();
        clearScheduling();
    }

    private void startTimer() {
        mCountDownTimer.start();
    }
    
    private void clearScheduling() {
        // An empty list tells the view there is no schedule to show.
        mRadioView.onSchedulerUpdate(new ArrayList<Object>());
    }

    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to StreamingService, cast the IBinder and get the StreamingService instance
            Log.d(TAG, "onServiceConnected");
            // The cast holds only when the binder comes from StreamingService in this process.
            StreamingService.LocalBinder binder = (StreamingService.LocalBinder) service;
            mService = binder.getService();
            mService.registerPlayerStatusListener(new PlayerStatusListener() {
                @Override
                public void onPlayerStatusChanged(int status) {
                    updateStatus(status);
                }
            });

            mService.setInteractionActivity(MainActivity.class.getName());
            // Pushes the current status at once, so the view is in step without waiting for a
            // listener callback.
            updateStatus(mService.getPlayerStatus());

            mBound = true;
            // A click made before binding had shown LOADING, so the replay starts playback rather
            // than toggling.
            handlePendingAction(mService);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "onServiceDisconnected");
            // mService stays set, so later clicks still go to this instance.
            mService.unRegisterPlayerStatusListener();
            mBound = false;
        }
    };

    private void handlePendingAction(StreamingService service) {
        if (mRequiredPendingAction) {
            mRequiredPendingAction = false;
            service.playRadio();
        }
    }

    private TaskResultListener<Object> mTaskResultListener = new TaskResultListener<Object>() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onCompleted(Object schedule) {
            // The fetched schedule is passed to the view unchanged.
            mRadioView.onSchedulerUpdate(schedule);
        }

        @Override
        public void onError(String error) {
            // A failed fetch empties the schedule rather than leaving old entries on screen.
            clearScheduling();
        }
    };
}
