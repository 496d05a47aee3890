/*
 * Holds a set of flags and counters about a user, such as followed, ismanager, my_agent,
 * isNoWords, blacklist, giftValue, vip_level, redPackageNum and pk_ptime. It moves between Android
 * components as a Parcelable. Every field is a primitive or a String, so it also goes through Java
 * serialization. writeToParcel and the Parcel constructor are a pair: both must list all twenty
 * fields in the same order and with the same types. The order in which the fields are declared
 * does not affect the Parcel layout.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EntenModel implements Serializable, Parcelable {
    /**
     * A long, so it is written with writeLong; changing its type also means changing the matching
     * read in the constructor.
     */
    private long giftValue;
    private boolean followed;
    private String vip_level;
    private boolean ismanager;
    private boolean isFirstRecharge;
    private boolean isnewviplabel;
    private boolean my_agent;
    /**
     * Non-null on a freshly built object; a setter or a Parcel read can still make it null.
     */
    private String accumulate_points = "";
    private boolean isNoWords;
    private boolean isNewAgent;
    private boolean is_viceAgent;
    private boolean isLiveManage;
    private boolean blacklist;
    private String star;
    private boolean isPotential;
    private int redPackageNum;
    private boolean isOnPKing;

    /**
     * Declared after the other fields, and it is also the last value written to and read from the
     * Parcel.
     */
    private int redpointStatus;

    public int getRedpointStatus() {
        return redpointStatus;
    }

    public void setRedpointStatus(int redpointStatus) {
        this.redpointStatus = redpointStatus;
    }

    public int getRedPackageNum() {
        return redPackageNum;
    }

    public void setRedPackageNum(int redPackageNum) {
        this.redPackageNum = redPackageNum;
    }

    /**
     * Reads pk_ptime, whose field is declared further down; Java allows this inside a method body.
     */
    public int getPk_ptime() {
        return pk_ptime;
    }

    public void setPk_ptime(int pk_ptime) {
        this.pk_ptime = pk_ptime;
    }

    public boolean isOnPKing() {
        return isOnPKing;
    }

    public void setOnPKing(boolean onPKing) {
        isOnPKing = onPKing;
    }

    private int pk_ptime;

    public long getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * The getter and setter use camel case while the field stays vip_level; toString also labels
     * it vipLevel.
     */
    public String getVipLevel() {
        return vip_level;
    }

    public void setVipLevel(String vipLevel) {
        this.vip_level = vipLevel;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public boolean isMy_agent() {
        return my_agent;
    }

    public void setMy_agent(boolean my_agent) {
        this.my_agent = my_agent;
    }

    public String getAccumulate_points() {
        return accumulate_points;
    }

    public void setAccumulate_points(String accumulate_points) {
        this.accumulate_points = accumulate_points;
    }

    public boolean isNoWords() {
        return isNoWords;
    }

    public void setNoWords(boolean noWords) {
        isNoWords = noWords;
    }

    public boolean isNewAgent() {
        return isNewAgent;
    }

    public void setNewAgent(boolean newAgent) {
        isNewAgent = newAgent;
    }

    /**
     * This getter is named after the field itself, unlike isIsmanager, which adds an is prefix.
     */
    public boolean is_viceAgent() {
        return is_viceAgent;
    }

    public void setIs_viceAgent(boolean is_viceAgent) {
        this.is_viceAgent = is_viceAgent;
    }

    public boolean isLiveManage() {
        return isLiveManage;
    }

    public void setLiveManage(boolean liveManage) {
        isLiveManage = liveManage;
    }

    public boolean isBlacklist() {
        return blacklist;
    }

    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }

    public boolean isIsnewviplabel() {
        return isnewviplabel;
    }

    public void setIsnewviplabel(boolean isnewviplabel) {
        this.isnewviplabel = isnewviplabel;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public boolean isPotential() {
        return isPotential;
    }

    public void setPotential(boolean potential) {
        isPotential = potential;
    }

    public boolean isFirstRecharge() {
        return isFirstRecharge;
    }

    public void setFirstRecharge(boolean firstRecharge) {
        isFirstRecharge = firstRecharge;
    }

    private int goodnum_type;

    public int getGoodnum_type() {
        return goodnum_type;
    }

    public void setGoodnum_type(int goodnum_type) {
        this.goodnum_type = goodnum_type;
    }

    /**
     * Prints only six fields: giftValue, followed, vip_level, ismanager, my_agent and
     * accumulate_points. The other flags and counters do not appear in the text.
     */
    @Override
    public String toString() {
        return "EntenModel{" +
                "giftValue=" + giftValue +
                ", followed=" + followed +
                ", vipLevel='" + vip_level + '\'' +
                ", ismanager=" + ismanager +
                ", my_agent=" + my_agent +
                ", accumulate_points='" + accumulate_points + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: each line here pairs with the line at the same
        // position in the Parcel constructor. Each boolean takes one byte, 1 or 0, and each String
        // may be null.
        dest.writeLong(this.giftValue);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.vip_level);
        dest.writeByte(this.ismanager ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirstRecharge ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isnewviplabel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.my_agent ? (byte) 1 : (byte) 0);
        dest.writeString(this.accumulate_points);
        dest.writeByte(this.isNoWords ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewAgent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_viceAgent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLiveManage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.blacklist ? (byte) 1 : (byte) 0);
        dest.writeString(this.star);
        dest.writeByte(this.isPotential ? (byte) 1 : (byte) 0);
        dest.writeInt(this.redPackageNum);
        dest.writeByte(this.isOnPKing ? (byte) 1 : (byte) 0);
        // pk_ptime, goodnum_type and redpointStatus come last. A new field goes after
        // redpointStatus in both methods; otherwise the reader takes bytes meant for another
        // field.
        dest.writeInt(this.pk_ptime);
        dest.writeInt(this.goodnum_type);
        dest.writeInt(this.redpointStatus);
    }

    /**
     * Reads the twenty values in exactly the order writeToParcel wrote them. A byte counts as true
     * when it is non-zero, so a written 1 comes back as true.
     */
    protected EntenModel(Parcel in) {
        this.giftValue = in.readLong();
        this.followed = in.readByte() != 0;
        this.vip_level = in.readString();
        this.ismanager = in.readByte() != 0;
        this.isFirstRecharge = in.readByte() != 0;
        this.isnewviplabel = in.readByte() != 0;
        this.my_agent = in.readByte() != 0;
        this.accumulate_points = in.readString();
        this.isNoWords = in.readByte() != 0;
        this.isNewAgent = in.readByte() != 0;
        this.is_viceAgent = in.readByte() != 0;
        this.isLiveManage = in.readByte() != 0;
        this.blacklist = in.readByte() != 0;
        this.star = in.readString();
        this.isPotential = in.readByte() != 0;
        this.redPackageNum = in.readInt();
        this.isOnPKing = in.readByte() != 0;
        this.pk_ptime = in.readInt();
        this.goodnum_type = in.readInt();
        this.redpointStatus = in.readInt();
    }

    /**
     * Lets the framework rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<EntenModel> CREATOR = new Creator<EntenModel>() {
        @Override
        public EntenModel createFromParcel(Parcel source) {
            return new EntenModel(source);
        }

        @Override
        public EntenModel[] newArray(int size) {
            return new EntenModel[size];
        }
    };
}
