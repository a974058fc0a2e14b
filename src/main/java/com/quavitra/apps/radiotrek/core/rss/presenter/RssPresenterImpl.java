/*
 * Connects the feed screen to the static Rss helpers and reports every outcome through RssView
 * callbacks. loadCachedFeed reads the stored feed on the calling thread. loadFeed starts a network
 * fetch whose start, result and error come back through a listener. loadUrl hands the link
 * straight back to the view to open.
 */
package com.quavitra.apps.radiotrek.core.rss.presenter;

import android.content.Context;
import android.net.Uri;

import com.quavitra.apps.radiotrek.core.rss.view.RssView;
import com.quavitra.apps.radiotrek.rss.Rss;
import com.quavitra.apps.radiotrek.rss.reader.RssFeed;
import com.quavitra.framework.communication.tasks.handlers.TaskResultListener;

public class RssPresenterImpl implements RssPresenter {
    private Context mContext;
    private RssView mRssView;

    public RssPresenterImpl(Context context, RssView rssView) {
        mContext = context;
        mRssView = rssView;
    }

    @Override
    public void loadCachedFeed() {
        RssFeed cachedRss = Rss.getCachedRss(mContext);
        // With no stored feed no callback fires, so the view keeps whatever it already shows.
        if (cachedRss != null) {
            mRssView.onLoadingCompleted(cachedRss);
        }
    }

    @Override
    public void loadFeed() {
        actionLoadRSS();
    }

    @Override
    public void loadUrl(Uri url) {
        mRssView.onLoadUrl(url);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    private void actionLoadRSS() {
        Rss.fetchRss(mContext, new TaskResultListener<Object>() {
            @Override
            public void onStarted() {
                mRssView.onLoadingStarted();
            }

            @Override
            public void onCompleted(Object response) {
                // The listener is typed Object, so the result is cast to RssFeed here; any other
                // result type would throw ClassCastException at this line.
                mRssView.onLoadingCompleted((RssFeed) response);
            }

            @Override
            public void onError(String errorMessage) {
                mRssView.onLoadingError(errorMessage);
            }
        });
    }

}
