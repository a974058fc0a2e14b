/*
 * Lazily created singleton for the feed's communication module. It supplies the task factory,
 * launches tasks by sending intents to CommunicationIntentService, and holds the feed cache.
 * getInstance must run before any cache access, because init creates the SharedPreferences-backed
 * cache on the first call. It keeps the application context rather than the context it was given.
 */
package com.quavitra.apps.radiotrek.rss;

import android.content.Context;
import android.content.Intent;

import com.quavitra.apps.radiotrek.rss.cache.Cache;
import com.quavitra.apps.radiotrek.rss.cache.RssCacheSharedPreferences;
import com.quavitra.apps.radiotrek.rss.reader.RssFeed;
import com.quavitra.apps.radiotrek.rss.tasks.RssTaskFactory;
import com.quavitra.framework.communication.AbstractCommunicationModule;
import com.quavitra.framework.communication.communication.CommunicationIntentService;
import com.quavitra.framework.communication.tasks.TaskFactory;
import com.quavitra.framework.communication.tasks.communication.CommunicationTask;

public class RssReader extends AbstractCommunicationModule {
    private static Context mApplicationContext;

    private Cache<RssFeed> mCacheService;

    private RssReader() {
    }

    @Override
    protected TaskFactory<CommunicationTask> createTaskFactory() {
        return new RssTaskFactory();
    }

    @Override
    protected void startTaskInExecutor(Context context, Intent intent) {
        // The intent is pointed at CommunicationIntentService and started as a service, so the
        // task runs inside that service.
        intent.setClass(context, CommunicationIntentService.class);
        context.startService(intent);
    }

    public static RssReader getInstance(Context context) {
        return RssHolder.INSTANCE.init(context);
    }

    private RssReader init(Context context) {
        // Only the first call sets up state. Later calls with any context reuse the first
        // application context and the same cache.
        if (mApplicationContext == null) {
            mApplicationContext = context.getApplicationContext();
            mCacheService = new RssCacheSharedPreferences(mApplicationContext);
        }
        return this;
    }

    public RssFeed getCachedRss() {
        return mCacheService.getCache();
    }

    public void updateRss(RssFeed feed) {
        mCacheService.setCache(feed);
    }

    /**
     * Holder idiom: INSTANCE is created when RssHolder is first loaded, on the first getInstance
     * call, and JVM class initialization makes that creation thread-safe.
     */
    private static class RssHolder {
        private static RssReader INSTANCE = new RssReader();
    }
}
