/*
 * Drives RadioPresenterImpl directly with a RadioView that records each status passed to
 * onRadioStatusChange. The app's stream_url path is served by a TestServer stream. The tests check
 * the recorded statuses, the status of the singleton RadioPlayer and how many requests reached the
 * server. AppHost is created before the player is fetched, so the player's state is reset and
 * StreamingService can be bound.
 */
package com.quavitra.apps.radiotrek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.quavitra.apps.internetradio.StreamingService;
import com.quavitra.apps.internetradio.player.Player;
import com.quavitra.apps.internetradio.player.RadioPlayer;
import com.quavitra.apps.radiotrek.core.radio.presenter.RadioPresenterImpl;
import com.quavitra.apps.radiotrek.core.radio.view.RadioView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioPresenterImplTest {
    private final List<Integer> mStatuses = new ArrayList<>();
    private Application mApp;
    private TestServer mStation;
    private AppHost mHost;
    private RadioPresenterImpl mPresenter;
    private Player mPlayer;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        String streamUrl = mApp.getString(R.string.stream_url);
        // The stream is registered before anything plays, so every play request in a test reaches
        // this server.
        mStation = new TestServer(streamUrl).stream(TestServer.path(streamUrl));
        mHost = new AppHost(mApp);
        mPlayer = RadioPlayer.getInstance(mApp);
        mPresenter = new RadioPresenterImpl(mApp, new RadioView() {
            @Override
            public void onRadioStatusChange(int state) {
                mStatuses.add(state);
            }

            @Override
            public void onPlayerButtonClick() {
            }

            @Override
            public void onSchedulerUpdate(Object response) {
            }
        });
    }

    @After
    public void tearDown() {
        mPlayer.stop();
        mStation.close();
    }

    @Test
    public void clickBeforeTheServiceIsBoundPlaysOnceWhenItBinds() {
        // Without onStart the presenter is not bound yet, but it must report status 1 at once.
        mPresenter.playerButtonClick();
        assertEquals(List.of(1), mStatuses);

        // onStart binds the service, and the earlier click must then lead to playback, which is
        // player status 2.
        mPresenter.onStart();
        assertTrue(mHost.waitFor(() -> mPlayer.getStatus() == 2, 10000));

        StreamingService service = mHost.service(StreamingService.class.getName());
        // The stop is sent straight to the service, and the presenter is then stopped and started
        // again.
        service.onStartCommand(new Intent(StreamingService.ACTION_STOP), 0, 1);
        mPresenter.onStop();
        mPresenter.onStart();
        mHost.runFor(500);
        // Rebinding must not replay the earlier click: after 500 ms the player is stopped and the
        // server saw only one request.
        assertEquals(0, mPlayer.getStatus());
        assertEquals(1, mStation.requests);
    }

    @Test
    public void stoppedPresenterHearsNoStatusesUntilItStartsAgain() {
        mPresenter.onStart();
        mHost.runFor(50);
        mPresenter.onStop();
        // Statuses from the first start are dropped, so only what follows onStop is checked.
        mStatuses.clear();
        mPlayer.setNoInternetConnectionStatus();
        // A stopped presenter receives no status changes.
        assertEquals(List.of(), mStatuses);

        mPresenter.onStart();
        mHost.runFor(50);
        mPlayer.setNoInternetConnectionStatus();
        // After restarting, one status change must be recorded as exactly two entries of 6.
        assertEquals(List.of(6, 6), mStatuses);
    }

    @Test
    public void clickAfterNoConnectionPlays() {
        mPresenter.onStart();
        mHost.runFor(50);
        mPlayer.setNoInternetConnectionStatus();

        // A click after the no-connection status must start playback again.
        mPresenter.playerButtonClick();
        assertTrue(mHost.waitFor(() -> mPlayer.getStatus() == 2, 10000));
    }
}
