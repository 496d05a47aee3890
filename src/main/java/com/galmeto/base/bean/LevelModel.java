/*
 * Holds level data as six strings and makes it Parcelable so instances can pass between Android
 * components. writeToParcel and the protected Parcel constructor both handle the fields in
 * declaration order, so they must stay aligned, and CREATOR is the entry Android uses to rebuild
 * an instance. toString prints every field.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 等级
 */
public class LevelModel implements Parcelable {
    private String lev;
    private String nextexp;
    private String exp;
    private String avatar;
    private String levelmin;
    private String levelmax;

    /**
     * Reads strings by position in the order writeToParcel wrote them; a new field must go in at
     * the same position in both methods, or later values shift, e.g. exp would land in nextexp.
     */
    protected LevelModel(Parcel in) {
        lev = in.readString();
        nextexp = in.readString();
        exp = in.readString();
        avatar = in.readString();
        levelmin = in.readString();
        levelmax = in.readString();
    }

    /**
     * Looked up by Android under this exact name; newArray returns an array of nulls.
     */
    public static final Creator<LevelModel> CREATOR = new Creator<LevelModel>() {
        @Override
        public LevelModel createFromParcel(Parcel in) {
            return new LevelModel(in);
        }

        @Override
        public LevelModel[] newArray(int size) {
            return new LevelModel[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getExp() {
        return exp;
    }

    public String getLev() {
        return lev;
    }

    public String getLevelmax() {
        return levelmax;
    }

    public String getLevelmin() {
        return levelmin;
    }

    public String getNextexp() {
        return nextexp;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public void setLevelmax(String levelmax) {
        this.levelmax = levelmax;
    }

    public void setLevelmin(String levelmin) {
        this.levelmin = levelmin;
    }

    public void setNextexp(String nextexp) {
        this.nextexp = nextexp;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, e.g. lev='null', so it cannot be
        // told apart from a stored "null" string.
        return "LevelModel{" +
                "lev='" + lev + '\'' +
                ", nextexp='" + nextexp + '\'' +
                ", exp='" + exp + '\'' +
                ", avatar='" + avatar + '\'' +
                ", levelmin='" + levelmin + '\'' +
                ", levelmax='" + levelmax + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lev);
        dest.writeString(nextexp);
        dest.writeString(exp);
        dest.writeString(avatar);
        dest.writeString(levelmin);
        dest.writeString(levelmax);
    }
}
