/*
 * Static helpers that send feed and schedule requests, cache access and cleanup through the shared
 * RssReader instance. Each fetch passes a task type, null extras and a result handler that wraps
 * the caller's listener. The same instance owns the persisted feed, so getCachedRss reads from the
 * store that saveRss writes.
 */
package com.quavitra.apps.radiotrek.rss;

import android.content.Context;

import com.quavitra.apps.radiotrek.rss.reader.RssFeed;
import com.quavitra.apps.radiotrek.rss.tasks.TaskTypes;
import com.quavitra.apps.radiotrek.rss.tasks.handlers.RssFetchHandler;
import com.quavitra.apps.radiotrek.rss.tasks.handlers.SchedulingFetchHandler;
import com.quavitra.framework.communication.tasks.handlers.TaskResultListener;

public class Rss {

    public static void fetchRss(Context context, TaskResultListener<Object> callback) {
        RssReader.getInstance(context).executeTask(
                context,
                TaskTypes.FETCH_RSS,
                null,
                new RssFetchHandler(context, callback));
    }

    public static void fetchScheduling(Context context, TaskResultListener<Object> callback) {
        RssReader.getInstance(context).executeTask(
                context,
                TaskTypes.FETCH_SCHEDULING,
                null,
                new SchedulingFetchHandler(context, callback));
    }

    /**
     * Call this when the owner is torn down; it asks the shared reader to unsubscribe all of its
     * listeners.
     */
    public static void onDestroy(Context context) {
        RssReader.getInstance(context).unSubscribeAll();
    }

    public static RssFeed getCachedRss(Context context) {
        return RssReader.getInstance(context).getCachedRss();
    }

    public static void saveRss(Context context, RssFeed response) {
        RssReader.getInstance(context).updateRss(response);
    }
}
