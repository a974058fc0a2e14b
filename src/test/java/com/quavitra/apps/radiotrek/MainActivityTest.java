package com.quavitra.apps.radiotrek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheRadioAndNewsPagesAndBackWalksToTheFirst() throws Exception {
        MainActivity activity = (MainActivity) new AppHost(RuntimeEnvironment.getApplication()).launch().get();
        ViewPager pager = activity.findViewById(R.id.fragment_container);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.fragment_page_name_radio), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.fragment_page_name_rss_reader), pager.getAdapter().getPageTitle(1));

        pager.setCurrentItem(1, false);
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
