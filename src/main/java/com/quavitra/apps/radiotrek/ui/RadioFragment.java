/*
 * Shows the radio player page: a play button view plus labels for the current and next song. A
 * RadioPresenterImpl, created once the host activity exists, receives button clicks along with
 * start, stop and status requests. It calls back with player states and schedule data. States are
 * mirrored on the button view, and the no-internet state also shows a message and reverts to
 * stopped after DELAY_MILLIS. Schedule data arrives as nested string lists, from which two song
 * titles are picked.
 */
package com.quavitra.apps.radiotrek.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavitra.apps.internetradio.player.PlayerStatusListener;
import com.quavitra.apps.radiotrek.R;
import com.quavitra.apps.radiotrek.core.radio.presenter.RadioPresenterImpl;
import com.quavitra.apps.radiotrek.core.radio.view.RadioView;
import com.quavitra.apps.radiotrek.ui.view.VaView;
import com.quavitra.apps.radiotrek.utils.MessageHelper;

import java.util.List;

public class RadioFragment extends Fragment implements RadioView {
    private static final String TAG = RadioFragment.class.getSimpleName();

    /*** UI ***/
    private VaView mVaView;
    private TextView mCurrentSong;
    private TextView mNextSong;

    /**
     * Created without a Looper argument, so it posts to the thread that built the fragment.
     */
    private Handler mHandler = new Handler();

    /**
     * Delay in milliseconds before the no-internet state reverts to stopped.
     */
    public static final long DELAY_MILLIS = 1000;

    private RadioPresenterImpl mRadioPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_radio_controlls,
                container,
                false
        );

        mCurrentSong = rootView.findViewById(R.id.radio_player_current_song);
        mNextSong = rootView.findViewById(R.id.radio_player_next_song);

        mVaView = rootView.findViewById(R.id.radio_player_button);
        mVaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePlayButtonOnClick();
            }
        });

        return rootView;
    }

    /**
     * The presenter is created in onActivityCreated, after onCreateView has set this listener, so
     * a click before then is ignored.
     */
    private void handlePlayButtonOnClick() {
        if (mRadioPresenter == null) {
            return;
        }

        mRadioPresenter.playerButtonClick();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onStart, onResume and onStop call the presenter without a null check, so they rely on
        // this running earlier in the lifecycle.
        createPresenter(getActivity().getApplicationContext(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mVaView.onPause();
        /** stop va animations and release resources**/
    }

    @Override
    public void onResume() {
        super.onResume();
        requestPlayerStatus();
        mVaView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mRadioPresenter.onStart();
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the fragment's own stop processing, the reverse of
        // onStart, where it starts afterwards.
        mRadioPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onRadioStatusChange(int state) {
        updateUI(state);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSchedulerUpdate(Object object) {
        // The views are null until onCreateView has run; updates that arrive before then, and
        // non-list objects, are dropped.
        if (mCurrentSong == null || mNextSong == null){
            return;
        }

        if(object == null){
            return;
        }

        if (!(object instanceof List)){
            return;
        }
        // Only the outer List type is checked; the inner elements are assumed to be lists of
        // strings.
        List<List<String>> lists = (List<List<String>>) object;
        // With three or more entries, entries 1 and 2 are shown as current and next. With exactly
        // two, entries 0 and 1 are shown, and with fewer both labels are hidden. For
        // [["A"],["B"],["C"]] the labels read B and C.
        if (lists.size() >= 3){
            setSongTitle(mCurrentSong, lists.get(1));
            setSongTitle(mNextSong,lists.get(2));
        } else if (lists.size() >= 2){
            setSongTitle(mCurrentSong, lists.get(0));
            setSongTitle(mNextSong, lists.get(1));
        } else {
            setSongTitle(mCurrentSong, null);
            setSongTitle(mNextSong, null);
        }
    }

    /**
     * The first string of an entry, trimmed, becomes the text. A null or empty entry, a null first
     * string, or one that is blank after trimming hides the label with GONE, so it takes no space.
     */
    private void setSongTitle(TextView textView, List<String> currentSong) {
        String title = "";
        if (currentSong != null && !currentSong.isEmpty()){
            String titleAndArtistName = currentSong.get(0);
            if (titleAndArtistName != null){
                title = titleAndArtistName.trim();
            }
        }

        if (!title.isEmpty()){
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void createPresenter(Context applicationContext, RadioView radioView) {
        mRadioPresenter = new RadioPresenterImpl(applicationContext, radioView);
    }

    private void requestPlayerStatus() {
        mRadioPresenter.requestRadioStatus();
    }

    @Override
    public void onPlayerButtonClick() {
        mRadioPresenter.playerButtonClick();
    }

    private void updateUI(int status) {
        Log.d(TAG, "incoming status : " + status);
        // Every status, including the fall-back STOPPED, goes to the button view.
        mVaView.setState(status);
        // No internet connection: fall back to the stopped state after a delay
        if (status == PlayerStatusListener.START_PLAYING_WITH_NO_INTERNET_CONNECTION) {
            // After 1000 ms the view falls back to STOPPED through updateUI. The fall-back is
            // posted before the message is shown.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUI(PlayerStatusListener.STOPPED);
                }
            }, DELAY_MILLIS);
            MessageHelper.showMessage(
                    getActivity().getApplicationContext(),
                    getString(R.string.no_internet_connection)
            );
        }
    }
}
