/*
 * Pairs an int type with a String coin and can travel through Java serialization or an Android
 * Parcel; writeToParcel and the Parcel constructor both use the order type, then coin. The only
 * constructor takes a Parcel, so instances come through CREATOR.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RemindDataModel implements Serializable, Parcelable {

    private int type;
    private String coin;

    /**
     * Reads the int first and then the String; swapping these would misread the parcel.
     */
    protected RemindDataModel(Parcel in) {
        type = in.readInt();
        coin = in.readString();
    }

    public static final Creator<RemindDataModel> CREATOR = new Creator<RemindDataModel>() {
        @Override
        public RemindDataModel createFromParcel(Parcel in) {
            return new RemindDataModel(in);
        }

        @Override
        public RemindDataModel[] newArray(int size) {
            return new RemindDataModel[size];
        }
    };

    public String getCoin() {
        return this.coin;
    }

    public int getType() {
        return this.type;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(coin);
    }
}
