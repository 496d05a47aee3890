/*
 * Holds four String fields and can travel either by Java serialization or as an Android
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order.
 */
package com.galmeto.base.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BannerModel implements Serializable, Parcelable {

    private String title;
    private String img;
    private String href;
    private String flag;

    /**
     * The read order must match writeToParcel: title, img, href, flag. Swapping two reads hands
     * each of those fields the other's value. This is the only constructor, and it is protected.
     */
    protected BannerModel(Parcel in) {
        title = in.readString();
        img = in.readString();
        href = in.readString();
        flag = in.readString();
    }

    public String getFlag() {
        return flag;
    }

    public String getHref() {
        return href;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(href);
        dest.writeString(flag);
    }

    /**
     * Android reads Parcelable objects through this public static field named CREATOR. newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
