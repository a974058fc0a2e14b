/*
 * Plays a stream URL through an ExoPlayer instance and turns its callbacks into
 * PlayerStatusListener codes for the listener given at construction. init must run before play,
 * because play uses the player without a null check. release stops and frees the player and clears
 * the field, so a later init builds a fresh one. Loading maps to LOADING, ready to PLAYING and
 * ended to STOPPED, while an error sends STOPPED followed by LOST_CONNECTION_RECONNECTING.
 */
package com.quavitra.apps.internetradio.player;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

class RadioExoPlayerImpl implements RadioMediaPlayer, com.google.android.exoplayer2.Player.EventListener {
    private static final String TAG = RadioExoPlayerImpl.class.getSimpleName();
    private static int mStatus;
    private static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    private final Context mContext;
    private PlayerStatusListener mListener;
    private SimpleExoPlayer mMediaPlayer;

    /**
     * The listener is called on every status event without a null check, so it has to be non-null.
     */
    public RadioExoPlayerImpl(Context ctx, PlayerStatusListener listener) {
        this.mContext = ctx;
        this.mListener = listener;
    }

    @Override
    public void init() {
        // Repeated init calls reuse the existing player until release sets the field back to null.
        if (mMediaPlayer == null) {
            // Create a default TrackSelector
            AdaptiveTrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();

            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(mContext, trackSelectionFactory);

            mMediaPlayer = new SimpleExoPlayer.Builder(mContext)
                    .setTrackSelector(trackSelector)
                    .setBandwidthMeter(new DefaultBandwidthMeter.Builder(mContext).build())
                    .build();
            // Registers this object so the EventListener overrides below receive the player's
            // state, loading and error callbacks.
            mMediaPlayer.addListener(this);
        }
    }

    @Override
    public void release() {
        // Returns early when no player exists, so release before init, or a second release, does
        // nothing.
        if (mMediaPlayer == null) {
            return;
        }
        try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        } catch (IllegalStateException e) {
            // An IllegalStateException from stop or release is reported as STOPPED, and the field
            // is still cleared below.
            onException(e.getMessage());
        }
        mMediaPlayer = null;
    }

    @Override
    public void play(String url) {
        // Produces DataSource instances through which media data is loaded.
        mListener.onPlayerStatusChanged(PlayerStatusListener.LOADING);
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(mContext, "ExoplayerDemo");

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Builds a progressive source for the parsed URL, which loads data through the data source
        // factory and parses it with the default set of extractors.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));

        // setPlayWhenReady(true) starts playback as soon as the player reaches STATE_READY, which
        // is also when PLAYING is reported.
        mMediaPlayer.prepare(mediaSource);
        mMediaPlayer.setPlayWhenReady(true);
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    private void onException(String message) {
        Log.d(TAG, "onException: " + message);
        onStop();
    }

    /**
     * Only notifies the listener; the player itself is not stopped or released here.
     */
    private void onStop() {
        Log.d(TAG, "onStop");
        mListener.onPlayerStatusChanged(PlayerStatusListener.STOPPED);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Only the start of loading is reported; isLoading false sends nothing.
        if (isLoading) {
            mListener.onPlayerStatusChanged(PlayerStatusListener.LOADING);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Idle and buffering states match no case and send nothing.
        switch (playbackState) {
            case com.google.android.exoplayer2.Player.STATE_ENDED:
                onStop();
                break;
            case com.google.android.exoplayer2.Player.STATE_READY:
                mListener.onPlayerStatusChanged(PlayerStatusListener.PLAYING);
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The listener receives STOPPED first and LOST_CONNECTION_RECONNECTING last, so the
        // reconnect status is the one left standing.
        onException(error.getMessage());
        mListener.onPlayerStatusChanged(PlayerStatusListener.LOST_CONNECTION_RECONNECTING);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
}
