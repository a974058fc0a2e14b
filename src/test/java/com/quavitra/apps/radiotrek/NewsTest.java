/*
 * Each test registers an RSS response on a TestServer at the path of the app's rss_url, then
 * launches the app through AppHost and switches to the news page. refresh calls
 * RssFragment.onRefresh directly and waits for the SwipeRefreshLayout to stop refreshing. The
 * tests then read the list rows, the no-data text, the server's request count and the activities
 * that were started. A second call to start stands for a fresh launch, which lets the tests check
 * what the cache shows without a new request.
 */
package com.quavitra.apps.radiotrek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.quavitra.apps.radiotrek.ui.RssFragment;
import com.quavitra.apps.radiotrek.ui.view.VaView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The news page and the article viewer from the app's start, against a feed this test serves.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application mApp;
    private TestServer mStation;
    private String mFeedPath;
    private MainActivity mActivity;
    private AppHost mHost;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        String rssUrl = mApp.getString(R.string.rss_url);
        // Responses are registered by this path, so what the app fetches from rss_url is whatever
        // the test serves.
        mFeedPath = TestServer.path(rssUrl);
        mStation = new TestServer(rssUrl);
        start();
    }

    @After
    public void tearDown() {
        mStation.close();
    }

    /**
     * Each call makes a new AppHost, which resets the app's singletons, and a new MainActivity.
     * Those are what later assertions read.
     */
    private void start() throws Exception {
        mHost = new AppHost(mApp);
        mActivity = (MainActivity) mHost.launch().get();
        ((ViewPager) mActivity.findViewById(R.id.fragment_container)).setCurrentItem(1, false);
        mHost.runFor(50);
    }

    private static String item(String title, String description, Date date) {
        return "<item><title>" + title + "</title><link>http://localhost/" + title + "</link>"
                + description + "<pubDate>" + new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(date)
                + "</pubDate></item>";
    }

    private static String feed(String items) {
        // The channel's own title sits outside any item, and the handler skips it.
        return "<?xml version=\"1.0\"?>\n<rss version=\"2.0\"><channel><title>Station</title>\n" + items + "\n</channel></rss>";
    }

    private void refresh() {
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RssFragment) {
                ((RssFragment) fragment).onRefresh();
            }
        }
        SwipeRefreshLayout refreshLayout = mActivity.findViewById(R.id.refresh_layout);
        // The assertion fails if refreshing has not ended within 10 s.
        assertTrue(mHost.waitFor(() -> !refreshLayout.isRefreshing(), 10000));
        // The extra 50 ms lets the RecyclerView lay out the new rows before they are read.
        mHost.runFor(50);
    }

    private RecyclerView list() {
        return mActivity.findViewById(R.id.dialogRecyclerView);
    }

    /**
     * Returns null for a row view that is not visible, so a hidden field can be told apart from an
     * empty one.
     */
    private String text(int item, int id) {
        TextView view = list().getChildAt(item).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void refreshListsTheFeedAndANewStartShowsItFromTheCache() throws Exception {
        Date today = new Date();
        // Three days back, so this item falls on an earlier day than today's item.
        Date older = new Date(today.getTime() - 3 * DAY);
        mStation.serve(mFeedPath, 200, feed(item("First", "<description> Today's news </description>", today)
                + item("Second", "", older)));
        refresh();

        // The first pass checks the list after refresh. The second pass checks it after a fresh
        // launch that has fetched nothing.
        for (int start = 0; start < 2; start++) {
            assertEquals(2, list().getChildCount());
            assertEquals("First", text(0, R.id.rssItemTitle));
            // The spaces around the description are trimmed by the parser.
            assertEquals("Today's news", text(0, R.id.rssItemDesc));
            // Today's item shows only the time, while the older item also shows its date. Both
            // patterns use the default locale.
            assertEquals(new SimpleDateFormat("HH:mm").format(today), text(0, R.id.rssItemDate));
            assertEquals("Second", text(1, R.id.rssItemTitle));
            // The second item has no description element, so its description view is hidden.
            assertEquals(null, text(1, R.id.rssItemDesc));
            assertEquals(new SimpleDateFormat("HH:mm dd.MM.yyyy").format(older), text(1, R.id.rssItemDate));
            start();
        }
        // Only the first refresh reached the server, so the relaunched app showed the cached feed.
        assertEquals(1, mStation.requests);
    }

    @Test
    public void emptyFeedShowsNoData() {
        mStation.serve(mFeedPath, 200, feed(""));
        refresh();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.rss_tv_no_data).getVisibility());
    }

    @Test
    public void httpOrFeedErrorKeepsTheListAndTheCache() throws Exception {
        mStation.serve(mFeedPath, 200, feed(item("First", "", new Date())));
        refresh();
        // A 500 response must leave the rows that are already shown in place.
        mStation.serve(mFeedPath, 500, "");
        refresh();
        assertEquals(2, mStation.requests);
        assertEquals("First", text(0, R.id.rssItemTitle));
        // The no-data text stays hidden because the earlier items are still shown.
        assertEquals(View.GONE, mActivity.findViewById(R.id.rss_tv_no_data).getVisibility());

        // A 200 response whose body is not XML is handled like the HTTP error.
        mStation.serve(mFeedPath, 200, "not a feed");
        refresh();
        assertEquals("First", text(0, R.id.rssItemTitle));
        // After a relaunch the cache still holds the feed from the first refresh.
        start();
        assertEquals("First", text(0, R.id.rssItemTitle));
    }

    @Test
    public void tapOnANewsItemOpensItsArticle() {
        mStation.serve(mFeedPath, 200, feed(item("First", "", new Date())));
        refresh();
        // Clicking the first row must start NewsViewerActivity with the item's link as the
        // intent's data.
        list().getChildAt(0).performClick();

        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(NewsViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Uri.parse("http://localhost/First"), intent.getData());

        // The viewer is built separately from the captured intent because Robolectric only records
        // started activities.
        NewsViewerActivity viewer = Robolectric.buildActivity(NewsViewerActivity.class, intent).setup().get();
        WebView webView = viewer.findViewById(R.id.news_viewer_webview);
        assertEquals("http://localhost/First", shadowOf(webView).getLastLoadedUrl());
        // The loading indicator must be in state 1 right after the page load begins.
        assertEquals(1, ((VaView) viewer.findViewById(R.id.loading_indicator)).getState());
        assertFalse(viewer.isFinishing());

        viewer.onBackPressed();
        // Back loads about:blank into the web view.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void viewerFinishesAtOnceWithoutAValidUrl() {
        // Both an intent with no data and one whose URI is not a URL make the viewer finish during
        // onCreate.
        assertTrue(Robolectric.buildActivity(NewsViewerActivity.class, new Intent()).create().get().isFinishing());
        Intent invalid = new Intent(Intent.ACTION_VIEW, Uri.parse("not a url"));
        assertTrue(Robolectric.buildActivity(NewsViewerActivity.class, invalid).create().get().isFinishing());
    }
}
