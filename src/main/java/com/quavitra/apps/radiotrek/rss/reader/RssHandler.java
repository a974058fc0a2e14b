/*
 * Builds an RssFeed from SAX callbacks. startElement opens a new RssItem at each item tag,
 * characters collects text, and endElement copies the trimmed text into the open item's title,
 * link, description or pubDate; the item joins the feed when its item tag closes. The current item
 * and the text buffer are shared across callbacks, so one handler serves one parse, and getResult
 * is read once parsing has ended.
 */
package com.quavitra.apps.radiotrek.rss.reader;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns the items of an RSS 2.0 channel into an RssFeed.
 */
public class RssHandler extends DefaultHandler {
    private final RssFeed mRssFeed = new RssFeed();
    /**
     * Text is gathered here because SAX may split one element's text over several characters
     * calls.
     */
    private final StringBuilder mText = new StringBuilder();
    private RssItem mRssItem;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("item".equals(qName)) {
            mRssItem = new RssItem();
        }
        // Clearing at each start tag keeps only the text inside the innermost element, so
        // whitespace between tags never reaches a field.
        mText.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        mText.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Elements outside an item, such as the channel's own title, are skipped.
        if (mRssItem == null) {
            return;
        }
        // For example, "<title> First </title>" gives "First".
        String text = mText.toString().trim();
        switch (qName) {
            case "item":
                mRssFeed.addRssItem(mRssItem);
                // With no item open, the following elements are skipped until the next item tag.
                mRssItem = null;
                break;
            case "title":
                mRssItem.setTitle(text);
                break;
            case "link":
                mRssItem.setLink(text);
                break;
            case "description":
                mRssItem.setDescription(text);
                break;
            case "pubDate":
                mRssItem.setPubDate(text);
                break;
        }
        mText.setLength(0);
    }

    public RssFeed getResult() {
        return mRssFeed;
    }
}
