/*
 * Keeps the feed in a field, so it lasts only as long as this object.
 */
package com.quavitra.apps.radiotrek.rss.cache;

import com.quavitra.apps.radiotrek.rss.reader.RssFeed;

public class RssCacheMemory implements Cache<RssFeed> {
    private RssFeed mRssFeed;

    public void setCache(RssFeed rssFeed) {
        mRssFeed = rssFeed;
    }

    public RssFeed getCache() {
        return mRssFeed;
    }
}
