/*
 * Holds a goddess price plus four numbered tiers of adore, proportion and kiss award price values,
 * all as strings. It can move between components by Java serialization or as an Android Parcel.
 * writeToParcel flattens the thirteen fields in one fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two sequences
 * must always change together. Getters and setters only read or replace one field with no checks,
 * so any value may be null or hold non-numeric text.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 女神信息，魅力值，营收相关信息
 */
public class GoddessModel implements Serializable, Parcelable {
    /**
     * The parcel layout does not follow this declaration order: for each tier n it writes
     * goddess_adore_n directly followed by goddess_proportion_n, and it writes all four
     * kiss_award_price values only after the last pair.
     */
    private String goddess_adore_1;
    private String goddess_adore_2;
    private String goddess_adore_3;
    private String goddess_adore_4;
    private String goddess_price;
    private String goddess_proportion_1;
    private String goddess_proportion_2;
    private String goddess_proportion_3;
    private String goddess_proportion_4;
    private String kiss_award_price_1;
    private String kiss_award_price_2;
    private String kiss_award_price_3;
    private String kiss_award_price_4;

    /**
     * Reads by position, not by name: the first string becomes goddess_price, then the adore and
     * proportion pairs for tiers 1 to 4, then kiss award prices 1 to 4. Swapping two reads, for
     * example adore_1 and proportion_1, would silently load each value into the other field.
     */
    protected GoddessModel(Parcel in) {
        goddess_price = in.readString();
        goddess_adore_1 = in.readString();
        goddess_proportion_1 = in.readString();
        goddess_adore_2 = in.readString();
        goddess_proportion_2 = in.readString();
        goddess_adore_3 = in.readString();
        goddess_proportion_3 = in.readString();
        goddess_adore_4 = in.readString();
        goddess_proportion_4 = in.readString();
        kiss_award_price_1 = in.readString();
        kiss_award_price_2 = in.readString();
        kiss_award_price_3 = in.readString();
        kiss_award_price_4 = in.readString();
    }

    /**
     * Android finds this static field by its exact name when rebuilding instances;
     * createFromParcel defers to the protected constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<GoddessModel> CREATOR = new Creator<GoddessModel>() {
        @Override
        public GoddessModel createFromParcel(Parcel in) {
            return new GoddessModel(in);
        }

        @Override
        public GoddessModel[] newArray(int size) {
            return new GoddessModel[size];
        }
    };

    public String getGoddess_adore_1() {
        return goddess_adore_1;
    }

    public String getGoddess_adore_2() {
        return goddess_adore_2;
    }

    public String getGoddess_adore_3() {
        return goddess_adore_3;
    }

    public String getGoddess_adore_4() {
        return goddess_adore_4;
    }

    public String getGoddess_price() {
        return goddess_price;
    }

    public String getGoddess_proportion_1() {
        return goddess_proportion_1;
    }

    public String getGoddess_proportion_2() {
        return goddess_proportion_2;
    }

    public String getGoddess_proportion_3() {
        return goddess_proportion_3;
    }

    public String getGoddess_proportion_4() {
        return goddess_proportion_4;
    }

    public String getKiss_award_price_1() {
        return kiss_award_price_1;
    }

    public String getKiss_award_price_2() {
        return kiss_award_price_2;
    }

    public String getKiss_award_price_3() {
        return kiss_award_price_3;
    }

    public String getKiss_award_price_4() {
        return kiss_award_price_4;
    }

    public void setGoddess_adore_1(String goddess_adore_1) {
        this.goddess_adore_1 = goddess_adore_1;
    }

    public void setGoddess_adore_2(String goddess_adore_2) {
        this.goddess_adore_2 = goddess_adore_2;
    }

    public void setGoddess_adore_3(String goddess_adore_3) {
        this.goddess_adore_3 = goddess_adore_3;
    }

    public void setGoddess_adore_4(String goddess_adore_4) {
        this.goddess_adore_4 = goddess_adore_4;
    }

    public void setGoddess_price(String goddess_price) {
        this.goddess_price = goddess_price;
    }
    public void setGoddess_proportion_1(String goddess_proportion_1) {
        this.goddess_proportion_1 = goddess_proportion_1;
    }

    public void setGoddess_proportion_2(String goddess_proportion_2) {
        this.goddess_proportion_2 = goddess_proportion_2;
    }

    public void setGoddess_proportion_3(String goddess_proportion_3) {
        this.goddess_proportion_3 = goddess_proportion_3;
    }

    public void setGoddess_proportion_4(String goddess_proportion_4) {
        this.goddess_proportion_4 = goddess_proportion_4;
    }

    public void setKiss_award_price_1(String kiss_award_price_1) {
        this.kiss_award_price_1 = kiss_award_price_1;
    }

    public void setKiss_award_price_2(String kiss_award_price_2) {
        this.kiss_award_price_2 = kiss_award_price_2;
    }

    public void setKiss_award_price_3(String kiss_award_price_3) {
        this.kiss_award_price_3 = kiss_award_price_3;
    }

    public void setKiss_award_price_4(String kiss_award_price_4) {
        this.kiss_award_price_4 = kiss_award_price_4;
    }

    @Override
    public int describeContents() {
        // Zero says the flattened data holds no file descriptors, which matches since only strings
        // are written.
        return 0;
    }

    /**
     * The flags argument is ignored, so the output is the same whatever flags the caller passes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the contract with the Parcel constructor: 13 strings, price first, then
        // tiers 1 to 4 as adore then proportion, then kiss award prices 1 to 4. Null fields go out
        // as null strings and come back as null.
        parcel.writeString(goddess_price);
        parcel.writeString(goddess_adore_1);
        parcel.writeString(goddess_proportion_1);
        parcel.writeString(goddess_adore_2);
        parcel.writeString(goddess_proportion_2);
        parcel.writeString(goddess_adore_3);
        parcel.writeString(goddess_proportion_3);
        parcel.writeString(goddess_adore_4);
        parcel.writeString(goddess_proportion_4);
        parcel.writeString(kiss_award_price_1);
        parcel.writeString(kiss_award_price_2);
        parcel.writeString(kiss_award_price_3);
        parcel.writeString(kiss_award_price_4);

    }
}
