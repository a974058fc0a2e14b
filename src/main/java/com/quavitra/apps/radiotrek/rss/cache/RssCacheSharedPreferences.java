/*
 * Persists one feed as a serialized string under a fixed key in a private preferences file, so it
 * survives process restarts. setCache and getCache delegate to save and get. When the context is
 * null, save does nothing and get returns null. Serialization failures are printed and swallowed.
 * A failed save writes nothing and leaves the previous value in place, and a failed read returns
 * null.
 */
package com.quavitra.apps.radiotrek.rss.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavitra.apps.radiotrek.rss.reader.RssFeed;
import com.quavitra.apps.radiotrek.rss.utils.ObjectSerializer;

import java.io.IOException;

public class RssCacheSharedPreferences implements Cache<RssFeed> {
    public static final String RSS_FEED_PREFERENCE_NAME = "rss_feed";
    public static final String KEY_RSS_FEED = "KEY_RSS_FEED";
    private Context mContext;

    public RssCacheSharedPreferences(Context context) {
        mContext = context;
    }

    @Override
    public void setCache(RssFeed rssFeed) {
        save(mContext, rssFeed);
    }

    @Override
    public RssFeed getCache() {
        return get(mContext);
    }

    private void save(Context context, RssFeed rssFeed) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(RSS_FEED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        try {
            edit.putString(KEY_RSS_FEED, ObjectSerializer.serialize(rssFeed));
            // commit writes synchronously, so the calling thread waits until the preferences file
            // is stored.
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private RssFeed get(Context context) {
        RssFeed rssFeed = null;
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences(RSS_FEED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // This is null when nothing has been saved yet, and that null is passed directly to
        // deserialize.
        String rssString = prefs.getString(KEY_RSS_FEED, null);
        try {
            rssFeed = (RssFeed) ObjectSerializer.deserialize(rssString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rssFeed;
    }
}
