/*
 * Feeds literal RSS 2.0 text to RssReader.read and checks the parsed items, then sends a parsed
 * feed through ObjectSerializer and back. The first test covers trimming, CDATA, two pubDate
 * forms, and items with missing or unreadable fields. The second checks that a copy keeps its
 * items and that null and empty input map to each other.
 */
package com.quavitra.apps.radiotrek.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavitra.apps.radiotrek.rss.reader.RssFeed;
import com.quavitra.apps.radiotrek.rss.reader.RssItem;
import com.quavitra.apps.radiotrek.rss.reader.RssReader;
import com.quavitra.apps.radiotrek.rss.utils.ObjectSerializer;

import org.junit.Test;

import java.util.Date;
import java.util.List;

public class RssReaderTest {

    @Test
    public void readsEachItemAndLeavesMissingFieldsEmpty() throws Exception {
        // The XML declaration is followed by a bare "\r", so the parser has to accept that line
        // break before the root element.
        RssFeed feed = RssReader.read("<?xml version=\"1.0\"?>\r<rss version=\"2.0\"><channel>"
                + "<title>Channel</title><link>http://localhost/</link>"
                + "<item><title> One </title><link>http://localhost/1</link>"
                + "<description><![CDATA[<b>bold</b> text]]></description>"
                + "<pubDate>Tue, 01 Dec 2026 12:00:00 GMT</pubDate></item>"
                + "<item><title>Two</title><pubDate>01 Dec 2026 13:30:00 +0100</pubDate></item>"
                + "<item><pubDate>yesterday</pubDate></item>"
                + "</channel></rss>");

        List<RssItem> items = feed.getRssItems();
        assertEquals(3, items.size());
        assertEquals("One", items.get(0).getTitle());
        assertEquals("http://localhost/1", items.get(0).getLink());
        assertEquals("<b>bold</b> text", items.get(0).getDescription());
        assertEquals(new Date(1796126400000L), items.get(0).getPubDate());
        assertEquals("", items.get(1).getDescription());
        // The second item's time, 13:30 at +0100, is 12:30 GMT. Its expected millis are therefore
        // 1,800,000 (half an hour) above the first item's, so the parser must honour a numeric
        // zone and a missing weekday.
        assertEquals(new Date(1796128200000L), items.get(1).getPubDate());
        // A missing title or link reads as an empty string, while an unreadable pubDate such as
        // "yesterday" gives null rather than an exception.
        assertEquals("", items.get(2).getTitle());
        assertEquals("", items.get(2).getLink());
        assertNull(items.get(2).getPubDate());
    }

    @Test
    public void serializerRoundTripsAFeedAndMapsNullToEmpty() throws Exception {
        RssFeed feed = RssReader.read("<rss><channel><item><title>One</title>"
                + "<pubDate>Tue, 01 Dec 2026 12:00:00 GMT</pubDate></item></channel></rss>");

        // serialize turns the feed into a String and deserialize rebuilds it; the copy's title and
        // pubDate must equal the original's.
        RssFeed copy = (RssFeed) ObjectSerializer.deserialize(ObjectSerializer.serialize(feed));
        assertEquals("One", copy.getRssItems().get(0).getTitle());
        assertEquals(feed.getRssItems().get(0).getPubDate(), copy.getRssItems().get(0).getPubDate());

        assertEquals("dm", ObjectSerializer.encodeBytes(new byte[]{0x3C}));
        // null serializes to the empty string, and both "" and null deserialize to null, so the
        // two directions agree on "no feed".
        assertEquals("", ObjectSerializer.serialize(null));
        assertNull(ObjectSerializer.deserialize(""));
        assertNull(ObjectSerializer.deserialize(null));
    }
}
