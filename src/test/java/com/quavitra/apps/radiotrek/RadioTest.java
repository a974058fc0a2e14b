/*
 * Each test launches the app against a TestServer that serves a schedule at the schduling_url path
 * as a JSON array of one-element arrays. play additionally serves a stream at the stream_url path.
 * The tests drive the player button, the notification, StreamingService, and the telephony,
 * audio-focus and connectivity shadows. They check button state, RadioPlayer status, the
 * notification's layout and the server's request count. tearDown stops the singleton player so
 * that no stream outlives the test.
 */
package com.quavitra.apps.radiotrek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.quavitra.apps.internetradio.StreamingService;
import com.quavitra.apps.internetradio.player.RadioPlayer;
import com.quavitra.apps.radiotrek.ui.view.VaView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

/**
 * The radio page from the app's start, against a station this test serves.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    private Application mApp;
    private TestServer mStation;
    private String mStreamPath;
    private AppHost mHost;
    private MainActivity mActivity;
    private VaView mButton;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        String scheduleUrl = mApp.getString(R.string.schduling_url);
        // With these three entries the page shows the second as current and the third as next. The
        // second entry's trailing space must not appear on screen.
        mStation = new TestServer(scheduleUrl).serve(TestServer.path(scheduleUrl), 200,
                "[[\"Intro\"], [\"Song A - Band A \"], [\"Song B - Band B\"]]");
        mStreamPath = TestServer.path(mApp.getString(R.string.stream_url));
        mHost = new AppHost(mApp);
        mActivity = (MainActivity) mHost.launch().get();
        mButton = mActivity.findViewById(R.id.radio_player_button);
    }

    @After
    public void tearDown() {
        RadioPlayer.getInstance(mApp).stop();
        mStation.close();
    }

    private void play() {
        mStation.stream(mStreamPath);
        mButton.performClick();
        // Button state 2 must be reached within 10 s, or the test fails.
        assertTrue(mHost.waitFor(() -> mButton.getState() == 2, 10000));
    }

    private int playerStatus() {
        return RadioPlayer.getInstance(mApp).getStatus();
    }

    private Notification notification() {
        // Every test reads the notification posted with id 1.
        return shadowOf(mApp.getSystemService(NotificationManager.class)).getNotification(1);
    }

    private void tapNotificationButton() {
        // apply inflates the RemoteViews into real views so that the button's click can be
        // performed. runFor then lets AppHost deliver any service intent this produces.
        View view = notification().contentView.apply(mActivity, null);
        view.findViewById(R.id.notification_button).performClick();
        mHost.runFor(50);
    }

    private StreamingService service() {
        return mHost.service(StreamingService.class.getName());
    }

    @Test
    public void tapPlaysTheStreamInTheForeground() {
        play();
        assertEquals(2, playerStatus());
        assertEquals(R.layout.notification_discoveryservice, notification().contentView.getLayoutId());
        // The notification passed to startForeground must be the same one that was posted.
        assertEquals(notification(), shadowOf(service()).getLastForegroundNotification());
        // The notification channel must not be blocked.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, mApp.getSystemService(NotificationManager.class)
                .getNotificationChannel(notification().getChannelId()).getImportance());
    }

    @Test
    public void tapWhilePlayingStopsAndTurnsTheNotificationToStopped() {
        play();
        mButton.performClick();
        mHost.runFor(50);
        assertEquals(0, mButton.getState());
        assertEquals(0, playerStatus());
        // Stopping keeps the notification but switches it to the stopped layout.
        assertEquals(R.layout.notification_discoveryservice_stopped, notification().contentView.getLayoutId());
    }

    @Test
    public void playWithoutNetworkTellsSoAndFallsBackToStopped() {
        // A null active network stands for no connection.
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        mButton.performClick();
        // The toast appears during the click itself, before any looper time passes.
        assertEquals(mApp.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        mHost.runFor(1000);
        assertEquals(0, mButton.getState());
        // No request reaches the server, even after a full second.
        assertEquals(0, mStation.requests);
    }

    @Test
    public void whilePlayingTheScheduleShowsTheSongsAndStopClearsThem() {
        TextView current = mActivity.findViewById(R.id.radio_player_current_song);
        TextView next = mActivity.findViewById(R.id.radio_player_next_song);
        play();
        assertTrue(mHost.waitFor(() -> current.getVisibility() == View.VISIBLE, 10000));
        assertEquals("Song A - Band A", current.getText().toString());
        assertEquals("Song B - Band B", next.getText().toString());

        mButton.performClick();
        // Stopping hides both song views at once, with no looper time.
        assertEquals(View.GONE, current.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
    }

    @Test
    public void aScheduleOfAnotherShapeShowsNoSongs() throws Exception {
        // The schedule is replaced by a JSON object, which is not a list of entries.
        mStation.serve(TestServer.path(mApp.getString(R.string.schduling_url)), 200, "{\"songs\": []}");
        play();
        // The test waits until the server has answered two requests, then gives the schedule
        // response time to be handled.
        assertTrue(mHost.waitFor(() -> mStation.requests == 2, 10000));
        mHost.runFor(500);
        assertEquals(View.GONE, mActivity.findViewById(R.id.radio_player_current_song).getVisibility());
    }

    @Test
    public void scheduleRulesPickTheEntriesToShow() {
        TextView current = mActivity.findViewById(R.id.radio_player_current_song);
        TextView next = mActivity.findViewById(R.id.radio_player_next_song);
        // The radio page is the first fragment in the manager.
        com.quavitra.apps.radiotrek.ui.RadioFragment fragment = (com.quavitra.apps.radiotrek.ui.RadioFragment)
                mActivity.getSupportFragmentManager().getFragments().get(0);

        // Two entries become current and next.
        fragment.onSchedulerUpdate(Arrays.asList(Collections.singletonList("First"), Collections.singletonList("Second")));
        assertEquals("First", current.getText().toString());
        assertEquals("Second", next.getText().toString());

        // A value that is not a list leaves the views as they were.
        fragment.onSchedulerUpdate("not a schedule");
        assertEquals(View.VISIBLE, current.getVisibility());

        // A blank second entry hides next but keeps current visible.
        fragment.onSchedulerUpdate(Arrays.asList(Collections.singletonList("First"), Collections.singletonList(" ")));
        assertEquals(View.VISIBLE, current.getVisibility());
        assertEquals(View.GONE, next.getVisibility());

        // A single entry hides both views.
        fragment.onSchedulerUpdate(Collections.singletonList(Collections.singletonList("Only")));
        assertEquals(View.GONE, current.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
    }

    @Test
    public void notificationButtonStopsAndPlaysAndItsContentOpensTheApp() {
        play();
        // Tapping the notification body opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());

        // The first tap stops playback and the second one plays again.
        tapNotificationButton();
        assertEquals(0, mButton.getState());
        tapNotificationButton();
        assertTrue(mHost.waitFor(() -> mButton.getState() == 2, 10000));
    }

    @Test
    public void serviceActsOnlyOnItsPlayAndStopActions() {
        // An unknown action and a null intent both leave the player stopped.
        service().onStartCommand(new Intent("PLAY"), 0, 1);
        service().onStartCommand(null, 0, 2);
        mHost.runFor(50);
        assertEquals(0, playerStatus());

        play();
        service().onStartCommand(new Intent(StreamingService.ACTION_STOP), 0, 3);
        // ACTION_STOP stops playback before any looper time passes.
        assertEquals(0, playerStatus());
    }

    @Test
    public void ringingCallPausesAndTheCallsEndResumes() {
        TelephonyManager telephony = mApp.getSystemService(TelephonyManager.class);
        play();
        // A ringing call must put the button in state 5.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        mHost.runFor(50);
        assertEquals(5, mButton.getState());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "1");
        // When the call ends, playback must resume on its own.
        assertTrue(mHost.waitFor(() -> mButton.getState() == 2, 10000));
    }

    @Test
    public void aDestroyedServiceLetsGoAndTheNextOnePlaysInTheForeground() throws Exception {
        // The shadow's private method lists the listeners registered for a flag. It is reached by
        // reflection to check that the service unregistered itself.
        Method callListeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        callListeners.setAccessible(true);
        play();
        service().onDestroy();
        // After onDestroy, no listener for call state may remain.
        assertFalse(((Iterable<?>) callListeners.invoke(shadowOf(mApp.getSystemService(TelephonyManager.class)),
                PhoneStateListener.LISTEN_CALL_STATE)).iterator().hasNext());

        // This instance is built outside AppHost, so playRadio is called on it directly.
        StreamingService next = Robolectric.buildService(StreamingService.class).create().get();
        next.playRadio();
        assertTrue(mHost.waitFor(() -> playerStatus() == 2, 10000));
        // The new instance must itself enter the foreground with the notification posted as id 1.
        assertEquals(notification(), shadowOf(next).getLastForegroundNotification());
    }

    @Test
    public void losingAudioFocusStops() {
        play();
        // The focus listener recorded by the audio manager shadow is handed a permanent loss,
        // which must stop playback at once.
        shadowOf(mApp.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(0, mButton.getState());
    }

    @Test
    public void connectivityBroadcastsMarkReconnectingAndResume() {
        ConnectivityManager connectivity = mApp.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        play();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        mHost.runFor(50);
        // Losing the network must put the button in state 4.
        assertEquals(4, mButton.getState());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Restoring the network and broadcasting again must resume playback.
        assertTrue(mHost.waitFor(() -> mButton.getState() == 2, 10000));
    }

    @Test
    public void eachSuccessfulReconnectGivesTheNextDropItsRetriesAgain() throws Exception {
        play();
        // The player's private backend is read by reflection so that playback errors can be
        // injected straight into its event listener.
        Field backend = RadioPlayer.class.getDeclaredField("mRadioPlayer");
        backend.setAccessible(true);
        // Four drops are more than the three retries that the test below allows. Each one must
        // still recover, so retries do not pile up across successful reconnects.
        for (int drop = 1; drop <= 4; drop++) {
            ((com.google.android.exoplayer2.Player.EventListener) backend.get(RadioPlayer.getInstance(mApp)))
                    .onPlayerError(ExoPlaybackException.createForSource(new IOException("connection dropped")));
            assertTrue(mHost.waitFor(() -> playerStatus() == 2, 10000));
        }
    }

    @Test
    public void playerErrorRetriesThreeTimesThenStops() {
        // The server answers with a body that is not audio, so every attempt fails.
        mStation.serve(mStreamPath, 200, "not audio");
        mButton.performClick();
        // Four requests means the first attempt plus three retries, after which the player stops.
        assertTrue(mHost.waitFor(() -> mStation.requests == 4 && playerStatus() == 0, 10000));
        mHost.runFor(500);
        // Another 500 ms must bring no further request.
        assertEquals(4, mStation.requests);
        assertEquals(0, mButton.getState());
        assertEquals(R.layout.notification_discoveryservice_stopped, notification().contentView.getLayoutId());
    }
}
