/*
 * Parcelable wrapper around one room's host. writeToParcel writes host and the protected
 * constructor reads it back, so any added field must be written and read in both places in the
 * same order. The platform uses CREATOR to rebuild the object from a Parcel.
 */
package com.calrovel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmeto.base.bean.live.LiveModel;

/**
 * A live room of a room list, passed between screens as a Parcelable.
 */
public class RoomListParcelable implements Parcelable {

    private LiveModel.HostBean host;

    protected RoomListParcelable(Parcel in) {
        // Uses HostBean's class loader so that the nested Parcelable can be found when it is read.
        host = in.readParcelable(LiveModel.HostBean.class.getClassLoader());
    }

    public LiveModel.HostBean getHost() {
        return host;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(host, flags);
    }

    public static final Creator<RoomListParcelable> CREATOR = new Creator<RoomListParcelable>() {
        @Override
        public RoomListParcelable createFromParcel(Parcel in) {
            return new RoomListParcelable(in);
        }

        @Override
        public RoomListParcelable[] newArray(int size) {
            return new RoomListParcelable[size];
        }
    };
}
