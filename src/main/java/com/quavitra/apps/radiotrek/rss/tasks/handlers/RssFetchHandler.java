/*
 * Turns a finished fetch of the RSS feed into a parsed feed for the listener. onReady reads the
 * HTTP status and body from the bundle and rejects any status but 200. It then parses the body
 * with RssReader, passes the feed to the listener and stores it through Rss.saveRss, using the
 * application context kept since construction. Every path returns true.
 */
package com.quavitra.apps.radiotrek.rss.tasks.handlers;

import android.content.Context;
import android.os.Bundle;

import com.quavitra.apps.radiotrek.rss.Rss;
import com.quavitra.apps.radiotrek.rss.reader.RssFeed;
import com.quavitra.apps.radiotrek.rss.reader.RssReader;
import com.quavitra.framework.communication.tasks.handlers.AbstractTaskHandler;
import com.quavitra.framework.communication.tasks.handlers.TaskHandlerConstants;
import com.quavitra.framework.communication.tasks.handlers.TaskResultListener;

import java.io.IOException;

import org.xml.sax.SAXException;

public class RssFetchHandler extends AbstractTaskHandler {
    private Context mApplicationContext;

    public RssFetchHandler(Context applicationContext, TaskResultListener listener) {
        super(listener);
        mApplicationContext = applicationContext;
    }

    @Override
    public boolean onReady(long id, Bundle dataBundle, TaskResultListener listener) {
        // Bundle.getInt yields 0 when the key is missing, so a bundle without a code fails the
        // check below.
        int responseCode = dataBundle.getInt(TaskHandlerConstants.KEY_RESPONSE_CODE);
        String response = dataBundle.getString(TaskHandlerConstants.KEY_RESPONSE);

        if (responseCode != 200) {
            listener.onError("Incorrect response code.");
            return true;
        }

        RssFeed rssFeed = null;
        try {
            // The raw response body is parsed as RSS XML. Parse and read failures are passed to
            // the listener as their exception message, and the cached feed is kept.
            rssFeed = RssReader.read(response);
        } catch (SAXException e) {
            listener.onError(e.getMessage());
            return true;
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return true;
        }

        // The listener gets the feed before it is saved, and only a successfully parsed feed
        // reaches saveRss.
        listener.onCompleted(rssFeed);
        Rss.saveRss(mApplicationContext, rssFeed);

        return true;
    }
}
