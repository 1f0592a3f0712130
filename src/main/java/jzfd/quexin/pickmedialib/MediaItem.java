/*
 * Holds one media file's metadata as a mutable bean that passes between activities as a
 * Parcelable. writeToParcel writes the ten fields in a fixed order and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Identity rests on path alone, so
 * equals and hashCode make two objects for the same file count as one in lists and hash sets.
 */
package jzfd.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked or pickable file. type: 0 = image, 1 = audio, 2 = video. Two items are equal when
 * their paths are.
 */
public class MediaItem implements Parcelable {

    private String path;
    private String name;
    private long size;
    private String sizeText;
    private String mimeType;
    private int width;
    private int height;
    private int type;
    private long durationMillis;
    private String duration;

    /**
     * Used by code that fills items through the setters; every field starts at null or 0.
     */
    public MediaItem() {
    }

    /**
     * Reads must follow writeToParcel field for field; a field added to one side only shifts every
     * later value.
     */
    protected MediaItem(Parcel in) {
        path = in.readString();
        name = in.readString();
        size = in.readLong();
        sizeText = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        type = in.readInt();
        durationMillis = in.readLong();
        duration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(sizeText);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(type);
        dest.writeLong(durationMillis);
        dest.writeString(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel and Intent extras to rebuild items, including the ArrayList the picker
     * returns.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSizeText() {
        return sizeText;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The duration as shown, e.g. "03:25"; null for images.
     */
    public String getDuration() {
        return duration;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    /**
     * Sets both forms together so the millis and the shown text cannot disagree through this
     * setter.
     */
    public void setDuration(long durationMillis, String duration) {
        this.durationMillis = durationMillis;
        this.duration = duration;
    }

    /**
     * Only path is compared; name, size and the rest may differ, and two items with null paths are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaItem)) {
            return false;
        }
        String other = ((MediaItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    /**
     * Matches equals: equal paths give equal hashes, and a null path hashes to 0.
     */
    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
