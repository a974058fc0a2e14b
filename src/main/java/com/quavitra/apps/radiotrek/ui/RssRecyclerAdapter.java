/*
 * Binds RSS items to card rows in a RecyclerView. swapData replaces the item list wholesale and
 * triggers a full refresh. Each row shows the trimmed title, the description when it is not blank,
 * and the publication date. Tapping a row hands the item's link to the presenter as a Uri.
 */
package com.quavitra.apps.radiotrek.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavitra.apps.radiotrek.R;
import com.quavitra.apps.radiotrek.core.rss.presenter.RssPresenter;
import com.quavitra.apps.radiotrek.rss.reader.RssFeed;
import com.quavitra.apps.radiotrek.rss.reader.RssItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RssRecyclerAdapter extends RecyclerView.Adapter<RssRecyclerAdapter.ViewHolder> {
    /**
     * Holds a row's card and its three text views, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView mRssRootView;
        private final TextView mRssTitleTextView;
        private final TextView mRssDescriptionTextView;
        private final TextView mRssDateTextView;

        public ViewHolder(View rootView) {
            super(rootView);
            mRssRootView = rootView.findViewById(R.id.rssRootItem);
            mRssTitleTextView = rootView.findViewById(R.id.rssItemTitle);
            mRssDescriptionTextView = rootView.findViewById(R.id.rssItemDesc);
            mRssDateTextView = rootView.findViewById(R.id.rssItemDate);
        }
    }

    private List<RssItem> mDataSet;
    private Context mContext;
    /**
     * Both patterns use the default locale; the short one is for items published today.
     */
    private SimpleDateFormat mPubDateFormatterToday = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mPubDateFormatterOlder = new SimpleDateFormat("HH:mm dd.MM.yyyy");
    /**
     * The reference time for "today" is taken once, when the adapter is built.
     */
    private Date mDate = new Date();

    private final RssPresenter mPresenter;

    public RssRecyclerAdapter(Context context, RssPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    public void swapData(List<RssItem> items) {
        // The list reference is stored as is, and a null list gives a count of zero.
        mDataSet = items;
        this.notifyDataSetChanged();
    }

    public void swapData(RssFeed rss) {
        // A null feed leaves the current list in place.
        if (rss == null) {
            return;
        }
        swapData(rss.getRssItems());
    }

    @Override
    public RssRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rss_viewer_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RssItem rssItem = mDataSet.get(position);
        // A null item returns before any view is set, so the holder keeps what it last showed.
        if (rssItem == null) {
            return;
        }

        holder.mRssTitleTextView.setText(rssItem.getTitle().trim());
        holder.mRssRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadUrl(Uri.parse(rssItem.getLink()));
            }
        });

        // A blank description is hidden entirely rather than shown empty.
        String desc = rssItem.getDescription().trim();
        if (desc.isEmpty()) {
            holder.mRssDescriptionTextView.setVisibility(View.GONE);
        } else {
            holder.mRssDescriptionTextView.setText(desc);
            holder.mRssDescriptionTextView.setVisibility(View.VISIBLE);
        }

        if (rssItem.getPubDate() == null) {
            // Without a publication date the date view is emptied, as a recycled holder may still
            // show another item's date.
            holder.mRssDateTextView.setText("");
            return;
        }

        Calendar nowCal = getCalendar(mDate);
        Calendar pubCal = getCalendar(rssItem.getPubDate());

        // Both year and day of year must match, since the day-of-year number alone recurs every
        // year. A match shows only HH:mm; anything else shows HH:mm dd.MM.yyyy.
        if (nowCal.get(Calendar.YEAR) == pubCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.DAY_OF_YEAR) == pubCal.get(Calendar.DAY_OF_YEAR)) {
            holder.mRssDateTextView.setText(mPubDateFormatterToday.format(rssItem.getPubDate()));
        } else {
            holder.mRssDateTextView.setText(mPubDateFormatterOlder.format(rssItem.getPubDate()));
        }
    }

    @Override
    public int getItemCount() {
        if (mDataSet == null) {
            return 0;
        }
        return mDataSet.size();
    }

    public static Calendar getCalendar(Date d) {
        // Uses the default time zone and the default locale's calendar, so the day comparison
        // follows the device settings.
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTime(d);
        return cal;
    }
}
