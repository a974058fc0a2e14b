/*
 * Hosts a ViewPager whose pages, titles and page count all come from a FragmentFactory built on
 * the application context. The adapter only forwards each pager request to that factory. Back
 * moves one page left and leaves the activity only from the first page, and two click handlers
 * open URLs taken from string resources.
 */
package com.quavitra.apps.radiotrek;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavitra.apps.radiotrek.ui.Factory;
import com.quavitra.apps.radiotrek.ui.FragmentFactory;
import com.quavitra.apps.radiotrek.utils.ActionHelper;
import com.quavitra.apps.radiotrek.utils.ContextResourceHelper;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Built once in setupUI and shared with the adapter, which reads every page from it.
     */
    private FragmentFactory mFragmentFactory;
    private PagerAdapter mPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupUI(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (mViewPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs; the new Intent is neither stored nor used.
        Log.d(TAG, "onNewIntent");
    }

    private void setupUI(Bundle savedState) {
        mViewPager = findViewById(R.id.fragment_container);
        // The application context is used, so the factory holds no reference to this activity.
        mFragmentFactory = new FragmentFactory(new ContextResourceHelper(getApplicationContext()));
        // The state adapter saves and destroys off-screen fragments instead of keeping every page
        // in memory.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), mFragmentFactory);
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * The public void (View) form is what a layout's android:onClick attribute requires; the view
     * argument is not read.
     */
    public void actionMore(View view) {
        ActionHelper.openUrl(getApplicationContext(), getString(R.string.more_url));
    }

    public void actionOpenRadioHomePage(View view) {
        ActionHelper.openUrl(getApplicationContext(),
                getString(R.string.radio_station_home_page_url));
    }

    /**
     * Being static, the adapter holds no hidden reference to the enclosing activity.
     */
    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private Factory<Fragment> mFragmentFactory;

        public ScreenSlidePagerAdapter(FragmentManager fm, Factory<Fragment> fragmentFactory) {
            super(fm);
            mFragmentFactory = fragmentFactory;
        }

        @Override
        public Fragment getItem(int position) throws IllegalArgumentException {
            // The pager asks for positions 0 to getCount() - 1, so the factory must serve each of
            // them.
            return mFragmentFactory.createFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentFactory.getTitle(position);
        }

        @Override
        public int getCount() {
            // The factory's size fixes how many pages the pager can show.
            return mFragmentFactory.size();
        }
    }
}
