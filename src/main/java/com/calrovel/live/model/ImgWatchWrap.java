/*
 * Pairs a thumbnail image string with a high-quality one so both can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the two strings in
 * the same order, thumbnail first. Both sides must keep that order, or the two values come back
 * swapped.
 */
package com.calrovel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgWatchWrap implements Parcelable {
    /**
     * 缩略图
     */
    private String thumbnail;

    /**
     * 高清图
     */
    private String highQuality;

    public static final Creator<ImgWatchWrap> CREATOR = new Creator<ImgWatchWrap>() {
        @Override
        public ImgWatchWrap createFromParcel(Parcel in) {
            return new ImgWatchWrap(in);
        }

        @Override
        public ImgWatchWrap[] newArray(int size) {
            return new ImgWatchWrap[size];
        }
    };

    public ImgWatchWrap(String thumbnail, String highQuality) {
        this.thumbnail = thumbnail;
        this.highQuality = highQuality;
    }

    public String getHighQuality() {
        return highQuality;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setHighQuality(String highQuality) {
        this.highQuality = highQuality;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so either image may be absent; it is then read back as null.
        dest.writeString(this.thumbnail);
        dest.writeString(this.highQuality);
    }

    /**
     * Leaves both fields null, so the setters must fill them before use.
     */
    public ImgWatchWrap() {
    }

    protected ImgWatchWrap(Parcel in) {
        this.thumbnail = in.readString();
        this.highQuality = in.readString();
    }

}
