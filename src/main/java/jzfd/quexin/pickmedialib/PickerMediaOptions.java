/*
 * Built fluently by the caller, with onlyImage, onlyAudio, onlyVideo and setMaxCount each
 * returning this, then put into an intent as a Parcelable; the Parcel constructor reads the three
 * ints back in the order writeToParcel wrote them.
 */
package jzfd.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What PickerMediaActivity offers: the media type (MediaItem types: 0 image, 1 audio, 2 video)
 * and how many items may be chosen.
 */
public class PickerMediaOptions implements Parcelable {

    public static final int MEDIA_IMAGE = 0;
    public static final int MEDIA_AUDIO = 1;
    public static final int MEDIA_VIDEO = 2;

    /**
     * Defaults: images, up to 9 items, request code 1001.
     */
    private int media = MEDIA_IMAGE;
    private int maxCount = 9;
    /**
     * No setter exists, so every instance carries 1001.
     */
    private int requestCode = 1001;

    public PickerMediaOptions() {
    }

    /**
     * Order must match writeToParcel: media, maxCount, requestCode.
     */
    protected PickerMediaOptions(Parcel in) {
        media = in.readInt();
        maxCount = in.readInt();
        requestCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(media);
        dest.writeInt(maxCount);
        dest.writeInt(requestCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PickerMediaOptions> CREATOR = new Creator<PickerMediaOptions>() {
        @Override
        public PickerMediaOptions createFromParcel(Parcel in) {
            return new PickerMediaOptions(in);
        }

        @Override
        public PickerMediaOptions[] newArray(int size) {
            return new PickerMediaOptions[size];
        }
    };

    public PickerMediaOptions onlyImage() {
        media = MEDIA_IMAGE;
        return this;
    }

    public PickerMediaOptions onlyAudio() {
        media = MEDIA_AUDIO;
        return this;
    }

    public PickerMediaOptions onlyVideo() {
        media = MEDIA_VIDEO;
        return this;
    }

    public int getMedia() {
        return media;
    }

    /**
     * At least 1.
     */
    public PickerMediaOptions setMaxCount(int maxCount) {
        // Clamps below 1: setMaxCount(0) and setMaxCount(-5) both store 1; there is no upper
        // bound.
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
