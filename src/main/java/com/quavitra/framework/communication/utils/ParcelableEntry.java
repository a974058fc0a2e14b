/*
 * Carries two strings through a Parcel. writeToParcel writes the key and then the value, and the
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.quavitra.framework.communication.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Key/value pair, such as a request header, that travels in an intent's Bundle.
 */
public class ParcelableEntry implements Parcelable {
    private final String mKey;
    private final String mValue;

    public ParcelableEntry(String key, String value) {
        mKey = key;
        mValue = value;
    }

    /**
     * The read order must match writeToParcel; swapping the two reads would exchange key and
     * value.
     */
    protected ParcelableEntry(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }

    @Override
    public int describeContents() {
        // Zero: the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by its name CREATOR when it unparcels an entry.
     */
    public static final Creator<ParcelableEntry> CREATOR = new Creator<ParcelableEntry>() {
        @Override
        public ParcelableEntry createFromParcel(Parcel in) {
            return new ParcelableEntry(in);
        }

        @Override
        public ParcelableEntry[] newArray(int size) {
            return new ParcelableEntry[size];
        }
    };
}
