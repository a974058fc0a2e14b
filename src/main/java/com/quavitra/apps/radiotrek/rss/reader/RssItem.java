package com.quavitra.apps.radiotrek.rss.reader;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One RSS item. Title, link and description are empty, never null, when the feed leaves them out.
 */
public class RssItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * RFC 822 dates as RSS 2.0 writes them, with and without the day of the week.
     */
    private static final String[] PUB_DATE_FORMATS = {"EEE, dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy HH:mm:ss Z"};

    private String mTitle = "";
    private String mLink = "";
    private String mDescription = "";
    private Date mPubDate;

    public String getTitle() {
        return mTitle;
    }

    void setTitle(String title) {
        mTitle = title;
    }

    public String getLink() {
        return mLink;
    }

    void setLink(String link) {
        mLink = link;
    }

    public String getDescription() {
        return mDescription;
    }

    void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Null when the item has no pubDate or it can't be read.
     */
    public Date getPubDate() {
        return mPubDate;
    }

    void setPubDate(String pubDate) {
        for (String format : PUB_DATE_FORMATS) {
            try {
                mPubDate = new SimpleDateFormat(format, Locale.US).parse(pubDate.trim());
                return;
            } catch (ParseException ignored) {
                // try the next format
            }
        }
    }
}
