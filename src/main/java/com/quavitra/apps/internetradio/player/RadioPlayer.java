/*
 * A process-wide radio controller. getInstance creates a single RadioPlayer through a holder class
 * and binds it, once, to the application context with an ExoPlayer backend. The backend reports
 * status to an internal listener. That listener records the status, forwards it through
 * StatusManager to the single external listener, and on LOST_CONNECTION_RECONNECTING drives
 * tryToStartRadioPlayAgain. That method releases and restarts playback up to three times, then
 * stops and calls the destroy listener. play initialises the backend and takes the URL from an
 * Intent extra or from saved preferences.
 */
package com.quavitra.apps.internetradio.player;

import android.content.Context;
import android.content.Intent;

import com.quavitra.apps.internetradio.utils.PreferenceHelper;

public class RadioPlayer implements Player {
    public static final String TAG = RadioPlayer.class.getSimpleName();
    public static final int TRY_RECONNECT_COUNT = 3;
    private static final String RADIO_URL_KEY = TAG + ".RADIO_URL_KEY";
    private StatusManager mStatusManager = new StatusManager();
    private PlayerStatusListener mPlayerStatusListener;
    private Context mApplicationContext;
    private RadioMediaPlayer mRadioPlayer;
    /**
     * Counts restarts since the last PLAYING status; it goes back to 0 on PLAYING or once the
     * limit is reached.
     */
    private int triesCount;
    private int mStatus;

    private RadioPlayer() {
    }

    private static class RadioPlayerHolder {

        /**
         * The JVM creates this instance when getInstance first touches the holder class, and class
         * initialisation runs only once.
         */
        private static final RadioPlayer INSTANCE = new RadioPlayer();
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    /**
     * Stores the status, then forwards it to the external listener if one is set.
     */
    public void setStatus(int status) {
        this.mStatus = status;
        mStatusManager.onPlayerStatusChanged(status);
    }

    @Override
    public String getUrl(Intent i) {
        String url = null;
        // The Intent extra takes priority. When the Intent, its extras or the key is missing, the
        // URL saved in preferences is used.
        if (i != null && i.getExtras() != null) {
            url = i.getExtras().getString(RADIO_URL_KEY);
        }
        if (url == null) {
            url = PreferenceHelper.getURL(mApplicationContext);
        }
        return url;
    }

    @Override
    public void stop() {
        setStatus(PlayerStatusListener.STOPPED);
        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        // mRadioPlayer is created by init along with the context, so it exists once getInstance
        // has run.
        mRadioPlayer.release();
    }

    @Override
    public void resurrectPlay() {
        // Restarts only from an interrupted or active status; STOPPED, LOADING or the no-internet
        // status leaves playback alone. play(null) falls back to the saved URL.
        if (getStatus() == PlayerStatusListener.PHONE_CALL || getStatus() == PlayerStatusListener.LOST_CONNECTION_RECONNECTING || getStatus() == PlayerStatusListener.PLAYING) {
            stop();
            play(null);
        }
    }

    @Override
    public void play(Intent i) {
        // The backend's init does nothing while a player exists, so this rebuilds one only after a
        // release cleared it.
        mRadioPlayer.init();
        String url = getUrl(i);
        mRadioPlayer.play(url);
    }

    private void tryToStartRadioPlayAgain() {

        // Up to TRY_RECONNECT_COUNT (3) restarts in a row without playing in between; the fourth
        // failure resets the counter, stops, and fires onDestroy.
        if (triesCount < TRY_RECONNECT_COUNT) {
            // Example: the listener has already set LOST_CONNECTION_RECONNECTING. setReconnecting
            // keeps that status and releases the backend. resurrectPlay then matches it, calls
            // stop, which sets STOPPED, and calls play(null).
            setReconnecting();
            resurrectPlay();
            triesCount++;
        } else {
            triesCount = 0;
            stop();
            // The destroy listener is optional, and clearListener sets it back to null.
            if (mStatusManager.mOnDestroyListener != null) {
                mStatusManager.mOnDestroyListener.onDestroy();
            }
        }
    }

    @Override
    public void setStatusListener(PlayerStatusListener listener) {
        mStatusManager.setListener(listener);
    }

    @Override
    public void setOnDestroyListener(OnDestroyPlayerListener listener) {
        mStatusManager.setOnDestroyListener(listener);
    }

    @Override
    public void clearListener() {
        mStatusManager.clearListener();
    }

    @Override
    public void setReconnecting() {
        // Only PLAYING or LOADING is overwritten; any other status is kept, and the backend is
        // released either way.
        if (getStatus() == PlayerStatusListener.PLAYING || getStatus() == PlayerStatusListener.LOADING) {
            setStatus(PlayerStatusListener.LOST_CONNECTION_RECONNECTING);
        }
        releaseMediaPlayer();
    }

    @Override
    public void phoneCall() {
        setStatus(PlayerStatusListener.PHONE_CALL);
        // The phone-call status is recorded even when no backend exists.
        if (mRadioPlayer == null) {
            return;
        }
        releaseMediaPlayer();
    }

    @Override
    public void setNoInternetConnectionStatus() {
        setStatus(PlayerStatusListener.START_PLAYING_WITH_NO_INTERNET_CONNECTION);
    }

    private RadioPlayer init(Context applicationContext) {
        // The context is bound and the backend created only on the first getInstance; later
        // contexts are ignored.
        if (mApplicationContext == null) {
            this.mApplicationContext = applicationContext;
            mPlayerStatusListener = new PlayerStatusListener() {
                @Override
                public void onPlayerStatusChanged(int status) {
                    // Each backend status goes through setStatus first, so getStatus and the
                    // external listener see it before the retry logic runs.
                    RadioPlayer.this.setStatus(status);
                    if (status == PlayerStatusListener.LOST_CONNECTION_RECONNECTING) {
                        tryToStartRadioPlayAgain();
                    } else if (status == PlayerStatusListener.PLAYING) {
                        // Playing again ends the run of failures, so the next drop gets every retry.
                        triesCount = 0;
                    }
                }
            };
            // The ExoPlayer backend is used here; RadioMediaPlayerImpl implements the same
            // interface.
            mRadioPlayer = new RadioExoPlayerImpl(mApplicationContext, mPlayerStatusListener);
        }
        return this;
    }

    public static Player getInstance(Context context) {
        // The singleton keeps the application context rather than the caller's context.
        return RadioPlayerHolder.INSTANCE.init(context.getApplicationContext());
    }

    /**
     * Holds the two external listeners; status forwarding is skipped while no status listener is
     * set.
     */
    private class StatusManager {
        PlayerStatusListener mListener;
        OnDestroyPlayerListener mOnDestroyListener;

        void onPlayerStatusChanged(int status) {
            if (mListener == null) {
                return;
            }
            mListener.onPlayerStatusChanged(status);
        }

        void setOnDestroyListener(OnDestroyPlayerListener listener) {
            this.mOnDestroyListener = listener;
        }

        public void setListener(PlayerStatusListener listener) {
            this.mListener = listener;
        }

        /**
         * Clears the status listener and the destroy listener together.
         */
        public void clearListener() {
            this.mListener = null;
            this.mOnDestroyListener = null;
        }
    }
}
