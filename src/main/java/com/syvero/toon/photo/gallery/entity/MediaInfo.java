/*
 * Describes one media file with nine fixed values that are set once by the constructor and read
 * through getters. Parcelable lets it be written with writeToParcel and rebuilt by CREATOR through
 * the Parcel constructor.
 */
package com.syvero.toon.photo.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked or edited media file. */
public class MediaInfo implements Parcelable {
    /**
     * All fields are final, so a changed value means building a new MediaInfo.
     */
    private final String mimeType;
    private final String path;
    private final long size;
    private final String title;
    private final String thumbPath;
    private final int duration;
    private final int width;
    private final int height;
    private final int rotation;

    public MediaInfo(String mimeType, String path, long size, String title, String thumbPath, int duration,
                     int width, int height, int rotation) {
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.title = title;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /**
     * The reads must keep the exact order and types of writeToParcel: string, string, long, two
     * strings, then four ints. A field added or moved in one method and not the other shifts every
     * later value.
     */
    protected MediaInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readLong(), in.readString(), in.readString(), in.readInt(),
                in.readInt(), in.readInt(), in.readInt());
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here; Parcel writes and reads them back as null.
        dest.writeString(mimeType);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(title);
        dest.writeString(thumbPath);
        dest.writeInt(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(rotation);
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the Parcelable's rebuilder through this public static field named CREATOR, so
     * the name must stay as it is.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
