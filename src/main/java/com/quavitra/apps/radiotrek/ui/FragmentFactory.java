/*
 * Supplies the two pages of the main screen by position: 0 builds a RadioFragment and 1 an
 * RssFragment. Titles come from string resources and are loaded once, in the constructor.
 */
package com.quavitra.apps.radiotrek.ui;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.quavitra.apps.radiotrek.R;
import com.quavitra.apps.radiotrek.utils.ResourceHelper;

public class FragmentFactory implements Factory<Fragment> {
    /**
     * These ids are the page positions; they key both the title array and the switch below.
     */
    private static final int RADIO_FRAGMENT_ID = 0;
    private static final int RSS_FRAGMENT_ID = 1;

    private SparseArray<String> mTitles;
    private ResourceHelper mResourceHelper;

    public FragmentFactory(ResourceHelper resourceHelper) {
        if (resourceHelper == null) {
            throw new IllegalArgumentException("resourceHelper == null");
        }
        mResourceHelper = resourceHelper;
        // Must run after mResourceHelper is assigned, since createTitles reads it.
        mTitles = createTitles();
    }


    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case RADIO_FRAGMENT_ID:
                return new RadioFragment();
            case RSS_FRAGMENT_ID:
                return new RssFragment();
        }

        throw new IllegalArgumentException("unknown fragment id: " + position);
    }

    @Override
    public CharSequence getTitle(int position) {
        // Returns null for a position that has no title.
        return mTitles.get(position);
    }

    @Override
    public int size() {
        // The page count is the number of titles, so each title id needs a matching case in
        // createFragment.
        return mTitles != null ? mTitles.size() : 0;
    }

    protected SparseArray<String> createTitles() {
        SparseArray<String> stringSparseArray = new SparseArray<>();
        stringSparseArray.put(RADIO_FRAGMENT_ID, mResourceHelper.getString(R.string.fragment_page_name_radio));
        stringSparseArray.put(RSS_FRAGMENT_ID, mResourceHelper.getString(R.string.fragment_page_name_rss_reader));
        return stringSparseArray;
    }

}
