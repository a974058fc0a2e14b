/*
 * Presenter contract: show the cached feed, fetch a fresh one, or open a link.
 */
package com.quavitra.apps.radiotrek.core.rss.presenter;

import android.net.Uri;

import com.quavitra.apps.radiotrek.core.LifecyclePresenter;

public interface RssPresenter extends LifecyclePresenter {
    void loadCachedFeed();

    void loadFeed();

    void loadUrl(Uri uri);
}
