/*
 * Plain holder for auid, rank and uid with no checks. uid is a long while auid and rank are ints,
 * so uid can hold ids beyond the int range.
 */
package com.galmeto.base.bean;

public class FansCheckModel {
    private int auid;
    private int rank;
    private long uid;

    public int getAuid() {
        return auid;
    }

    public void setAuid(int auid) {
        this.auid = auid;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
