/*
 * Holds the values of one free-grab entry as mutable fields, each with a getter and a setter, and
 * has no logic of its own. Nothing is validated or derived: each setter stores its argument
 * unchanged and each getter returns it. A fresh instance therefore reads 0, null or false until it
 * is populated.
 */
package com.galmeto.base.bean;

public class GetFreeGrabModel {
    /**
     * Numeric values, including starttime and time_remain, are plain int fields; this class
     * neither converts units nor checks ranges, so negative or stale values pass through as given.
     */
    private int cid;
    private String comment;
    private int give_num;
    private int grabid;
    private String img;
    /**
     * This boolean is read through isIscangive rather than a get-prefixed method, which is the
     * usual bean form for boolean properties.
     */
    private boolean iscangive;
    private int multiclick;
    private String name;
    private int num_remain;
    private int price;
    private int round;
    private int starttime;
    private int time_remain;

    public int getCid() {
        return cid;
    }

    public String getComment() {
        return comment;
    }

    public int getGive_num() {
        return give_num;
    }

    public int getGrabid() {
        return grabid;
    }

    public String getImg() {
        return img;
    }

    public int getMulticlick() {
        return multiclick;
    }

    public String getName() {
        return name;
    }

    public int getNum_remain() {
        return num_remain;
    }

    public int getPrice() {
        return price;
    }

    public int getRound() {
        return round;
    }

    public int getStarttime() {
        return starttime;
    }

    public int getTime_remain() {
        return time_remain;
    }

    public boolean isIscangive() {
        return iscangive;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setGive_num(int give_num) {
        this.give_num = give_num;
    }

    public void setGrabid(int grabid) {
        this.grabid = grabid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIscangive(boolean iscangive) {
        this.iscangive = iscangive;
    }

    public void setMulticlick(int multiclick) {
        this.multiclick = multiclick;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum_remain(int num_remain) {
        this.num_remain = num_remain;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public void setTime_remain(int time_remain) {
        this.time_remain = time_remain;
    }
}
