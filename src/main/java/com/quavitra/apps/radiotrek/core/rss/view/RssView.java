/*
 * Receives feed loading progress, the loaded feed, error text, or a link to open.
 */
package com.quavitra.apps.radiotrek.core.rss.view;

import android.net.Uri;

import com.quavitra.apps.radiotrek.rss.reader.RssFeed;

public interface RssView {
    void onLoadingStarted();

    void onLoadingCompleted(RssFeed response);

    void onLoadingError(String errorMessage);

    void onLoadUrl(Uri url);

}
