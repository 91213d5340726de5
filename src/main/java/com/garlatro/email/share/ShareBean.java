/*
 * Carries a shared file's path and mime type between components as a Parcelable; the Parcel
 * constructor and writeToParcel move the two strings in the same order, and CREATOR rebuilds
 * instances on the receiving side.
 */
package com.garlatro.email.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shared local file (path and mime type) handed to the composer.
 */
public class ShareBean implements Parcelable {
    private String url;
    private String format;

    public ShareBean(String url, String format) {
        this.url = url;
        this.format = format;
    }

    /**
     * Reads url and then format, the order writeToParcel writes them; if either side changed its
     * order, each value would land in the other field.
     */
    protected ShareBean(Parcel in) {
        url = in.readString();
        format = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(format);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
