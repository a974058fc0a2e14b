/*
 * Shows the RSS feed page: a swipe-to-refresh list of items plus a no-data label. RssPresenterImpl
 * is created together with the views. It loads the cached feed once the activity exists and a
 * fresh feed on each swipe, then calls back with completion, errors and URLs to open. The adapter
 * receives the same presenter so that item taps reach it, and opening a URL starts
 * NewsViewerActivity with that URL.
 */
package com.quavitra.apps.radiotrek.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavitra.apps.radiotrek.NewsViewerActivity;
import com.quavitra.apps.radiotrek.R;
import com.quavitra.apps.radiotrek.core.rss.presenter.RssPresenterImpl;
import com.quavitra.apps.radiotrek.core.rss.view.RssView;
import com.quavitra.apps.radiotrek.rss.reader.RssFeed;

public class RssFragment extends Fragment implements RssView, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = RssFragment.class.getSimpleName();

    /***
     * UI
     ***/
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RssRecyclerAdapter mRecycleViewAdapter;
    private RssPresenterImpl mRssPresenter;
    private TextView mTvNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_rss_viewer,
                container,
                false
        );
        Context applicationContext = getActivity().getApplicationContext();
        // The presenter must exist before the adapter, which is built with it.
        mRssPresenter = new RssPresenterImpl(applicationContext, this);
        RecyclerView recyclerView = rootView.findViewById(R.id.dialogRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(applicationContext));
        mRecycleViewAdapter = new RssRecyclerAdapter(getActivity().getApplicationContext(), mRssPresenter);
        recyclerView.setAdapter(mRecycleViewAdapter);

        mSwipeRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        setupSwipeRefreshLayout(mSwipeRefreshLayout);

        mTvNoData = rootView.findViewById(R.id.rss_tv_no_data);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment object is kept across configuration changes, but onCreateView still builds
        // a new presenter and adapter for each new view.
        setRetainInstance(true);
        // Loads the cached feed only after the views exist, since the loading callbacks touch
        // them.
        mRssPresenter.loadCachedFeed();
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mRssPresenter.loadFeed();
    }

    @Override
    public void onStart() {
        super.onStart();
        mRssPresenter.onStart();
    }

    @Override
    public void onStop() {
        mRssPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onLoadingStarted() {
        /*** Do nothing for now ***/
    }

    @Override
    public void onLoadingCompleted(RssFeed rssFeed) {
        // A null feed, a null item list or an empty list shows the no-data label and keeps
        // whatever the adapter held before.
        if (rssFeed == null || rssFeed.getRssItems() == null || rssFeed.getRssItems().size() <= 0) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mRecycleViewAdapter.swapData(rssFeed);
            mTvNoData.setVisibility(View.GONE);
        }

        // The spinner is stopped on both outcomes, which ends a swipe refresh.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadingError(String message) {
        mSwipeRefreshLayout.setRefreshing(false);
        // On error the spinner stops and the no-data label is hidden, while the list contents are
        // left unchanged.
        mTvNoData.setVisibility(View.GONE);
    }

    @Override
    public void onLoadUrl(Uri uri) {
        Intent intent = new Intent(getActivity(), NewsViewerActivity.class);
        intent.setData(uri);

        // overridePendingTransition has to follow startActivity to apply to that transition.
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    private void setupSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        // Registers this fragment, so swipes call onRefresh.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                R.color.primary_dark_material_light,
                R.color.primary_material_light
        );
    }
}
