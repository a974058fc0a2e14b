/*
 * Two tests launch the app through AppHost and drive MainActivity. The first checks the view
 * pager's two pages and how back navigation walks through them. The second clicks two buttons and
 * checks the browser intents they start.
 */
package com.quavitra.apps.radiotrek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheRadioAndNewsPagesAndBackWalksToTheFirst() throws Exception {
        MainActivity activity = (MainActivity) new AppHost(RuntimeEnvironment.getApplication()).launch().get();
        ViewPager pager = activity.findViewById(R.id.fragment_container);

        // The page titles are compared with string resources, so the test follows whatever the
        // resources say.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.fragment_page_name_radio), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.fragment_page_name_rss_reader), pager.getAdapter().getPageTitle(1));

        // Passing false skips the smooth scroll, so the current item changes at once.
        pager.setCurrentItem(1, false);
        // The first back press returns to page 0 instead of finishing, and only the second one
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonsOpenTheMorePageAndTheStationsHomePageInABrowser() throws Exception {
        MainActivity activity = (MainActivity) new AppHost(RuntimeEnvironment.getApplication()).launch().get();
        String[] urls = {activity.getString(R.string.more_url), activity.getString(R.string.radio_station_home_page_url)};
        ArrayList<View> buttons = new ArrayList<>();
        // The "More" matches are added before the "Home page" matches, matching the order of urls.
        // If a label matched more than one view, the indexes below would shift.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "More", View.FIND_VIEWS_WITH_TEXT);
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Home page", View.FIND_VIEWS_WITH_TEXT);

        for (int i = 0; i < urls.length; i++) {
            buttons.get(i).performClick();
            // Each click must start exactly one activity, which is taken from the application's
            // queue of started intents.
            Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(Uri.parse(urls[i]), browser.getData());
            // The intent must carry FLAG_ACTIVITY_NEW_TASK.
            assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}
