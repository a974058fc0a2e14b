/*
 * Plays a stream URL with the platform MediaPlayer and reports progress to the
 * PlayerStatusListener passed in. init creates the player. play sets the source, registers
 * prepared, error, buffering and info callbacks, then starts asynchronous preparation. release
 * stops, resets and frees the player. The status field is static, so every instance shares it; it
 * becomes PLAYING when preparation completes and STOPPED on release.
 */
package com.quavitra.apps.internetradio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

class RadioMediaPlayerImpl implements RadioMediaPlayer {
    private static final String TAG = RadioMediaPlayerImpl.class.getSimpleName();
    private static int mStatus;
    private static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    private final Context mContext;
    private PlayerStatusListener mListener;
    private MediaPlayer mMediaPlayer;

    public RadioMediaPlayerImpl(Context ctx, PlayerStatusListener listener) {
        this.mContext = ctx;
        this.mListener = listener;
    }

    @Override
    public void init() {
        // Creates a player only when none exists; play relies on this having run first.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public void release() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            // MediaPlayer rejects stop in states such as idle. The exception is reported as
            // STOPPED, and teardown continues.
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            onException(e.getMessage());
        }
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        // Resets the shared status read by getStatus and by the buffering check.
        mStatus = PlayerStatusListener.STOPPED;
    }

    @Override
    public void play(String url) {
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(url));
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            onException(e.getMessage());
            return;
        }

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mListener.onPlayerStatusChanged(PlayerStatusListener.LOADING);

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A partial wake lock keeps the CPU running during playback while the screen is
                // off.
                mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.start();
                // Recording PLAYING before notifying lets the buffering callback tell a drop
                // during playback apart from initial loading.
                mStatus = PlayerStatusListener.PLAYING;
                mListener.onPlayerStatusChanged(PlayerStatusListener.PLAYING);
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Server death, a timeout or an I/O error counts as a lost connection and is
                // marked handled; other errors return false, leaving them unhandled here.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT || extra == MediaPlayer.MEDIA_ERROR_IO ) {
                    mListener.onPlayerStatusChanged(PlayerStatusListener.LOST_CONNECTION_RECONNECTING);
                    return true;
                }
                return false;
            }
        });

        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // A zero percent update while playing is read as the stream having dropped.
                // Updates during loading are ignored because the status is not yet PLAYING.
                if (mStatus == PlayerStatusListener.PLAYING && percent == 0) {
                    mListener.onPlayerStatusChanged(PlayerStatusListener.LOST_CONNECTION_RECONNECTING);
                }
            }
        });

        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // An info event equal to MEDIA_INFO_NETWORK_BANDWIDTH is reported as a lost
                // connection; any other info code returns false.
                if (what == MEDIA_INFO_NETWORK_BANDWIDTH) {
                    mListener.onPlayerStatusChanged(PlayerStatusListener.LOST_CONNECTION_RECONNECTING);
                    return true;
                }
                return false;
            }
        });

        try {
            // Preparation finishes later in the prepared callback above, which is why every
            // callback is registered before this call.
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            onException(e.getMessage());
        }
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    private void onException(String message) {
        Log.d(TAG,"onException: " + message);
        onStop();
    }

    private void onStop() {
        Log.d(TAG,"onStop");
        mListener.onPlayerStatusChanged(PlayerStatusListener.STOPPED);
    }
}
