/*
 * Ranking row that can travel through Java serialization or through an Android Parcel.
 * writeToParcel writes seven Strings and one int in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, which differs from the order the
 * fields are declared in. The only constructor takes a Parcel, so new instances come from
 * CREATOR.createFromParcel or from code with protected access.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RankingListModel implements Serializable, Parcelable {

    private String uid;
    private String numval;
    private String avatar;
    private String nickname;
    private String familyname;
    private int level;
    private String star;
    private String diff_numval;

    /**
     * Reads must mirror writeToParcel exactly: diff_numval comes third and level, the only int,
     * comes seventh. Reordering either side, or adding a field to only one side, shifts every
     * later value into the wrong field.
     */
    protected RankingListModel(Parcel in) {
        uid = in.readString();
        numval = in.readString();
        diff_numval = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        familyname = in.readString();
        level = in.readInt();
        star = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<RankingListModel> CREATOR = new Creator<RankingListModel>() {
        @Override
        public RankingListModel createFromParcel(Parcel in) {
            return new RankingListModel(in);
        }

        @Override
        public RankingListModel[] newArray(int size) {
            return new RankingListModel[size];
        }
    };

    public String getAvatar() {
        return this.avatar;
    }

    public String getDiff_numval() {
        return this.diff_numval;
    }

    public String getFamilyname() {
        return this.familyname;
    }

    public int getLevel() {
        return this.level;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getNumval() {
        return this.numval;
    }

    public String getStar() {
        return this.star;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDiff_numval(String diff_numval) {
        this.diff_numval = diff_numval;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumval(String numval) {
        this.numval = numval;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is uid, numval, diff_numval, avatar, nickname, familyname, level, star.
        // writeString accepts null, so unset Strings come back as null after the round trip.
        dest.writeString(uid);
        dest.writeString(numval);
        dest.writeString(diff_numval);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(familyname);
        dest.writeInt(level);
        dest.writeString(star);
    }
}
