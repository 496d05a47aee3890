/*
 * Holds seven values, four ints and three Strings, each behind a plain getter and setter, with no
 * validation and no derived value.
 */
package com.galmeto.base.bean;

public class BuyFreeGrabModel {

    private int mutil;
    private int gain;
    private int num_remain;
    private String announce;
    private int round;
    private String showMsg;
    private String remainCoins;

    public int getMutil() {
        return mutil;
    }
    /**
     * remainCoins is a String, so any arithmetic on it needs parsing first. Its accessors sit
     * between getMutil and setMutil but have no effect on mutil.
     */
    public String getRemainCoins() {
        return remainCoins;
    }

    public void setRemainCoins(String remainCoins) {
        this.remainCoins = remainCoins;
    }

    public void setMutil(int mutil) {
        this.mutil = mutil;
    }

    public int getGain() {
        return gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public int getNum_remain() {
        return num_remain;
    }

    public void setNum_remain(int num_remain) {
        this.num_remain = num_remain;
    }

    public String getAnnounce() {
        return announce;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
