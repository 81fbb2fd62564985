/*
 * Carries one agent group the visitor can choose between screens as a Parcelable. A list of these
 * is parsed from the service's queue answer and handed to the group-picking screen in an intent.
 * The parcel constructor and writeToParcel must keep the three strings in the same order: key,
 * title, description.
 */
package com.kf5.sdk.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One agent group the visitor can pick before queueing; key is what the service is told.
 */
public class SelectAgentGroupItem implements Parcelable {

    private String key;
    private String title;
    private String description;

    public SelectAgentGroupItem(String key, String title, String description) {
        this.key = key;
        this.title = title;
        this.description = description;
    }

    /**
     * Reads the fields in exactly writeToParcel's order; changing one without the other shifts
     * every field.
     */
    protected SelectAgentGroupItem(Parcel in) {
        key = in.readString();
        title = in.readString();
        description = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild items, and arrays of them, from a parcel, such as the list
     * extra the chat screen puts in its intent.
     */
    public static final Creator<SelectAgentGroupItem> CREATOR = new Creator<SelectAgentGroupItem>() {
        @Override
        public SelectAgentGroupItem createFromParcel(Parcel in) {
            return new SelectAgentGroupItem(in);
        }

        @Override
        public SelectAgentGroupItem[] newArray(int size) {
            return new SelectAgentGroupItem[size];
        }
    };
}
