package com.quavitra.apps.radiotrek.rss.reader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of one RSS channel, in document order. Serializable, so the cache can store it.
 */
public class RssFeed implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList<RssItem> mRssItems = new ArrayList<>();

    void addRssItem(RssItem rssItem) {
        mRssItems.add(rssItem);
    }

    public List<RssItem> getRssItems() {
        return mRssItems;
    }
}
