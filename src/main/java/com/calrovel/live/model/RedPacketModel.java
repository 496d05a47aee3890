/*
 * Serializable holder for nine values, set and read through plain getters and setters with no
 * checks. Times come in two forms: end_time is a long while init_time is a string, so comparing
 * them needs conversion by the caller.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class RedPacketModel implements Serializable {
    /**
     * can_recevice and received are ints rather than booleans, and unset they read as 0.
     */
    private int can_recevice;
    private long end_time;
    private String id;
    private String init_time;
    private String nickname;
    private int received;
    private int red_type;
    private String uid;
    /**
     * timeFlag uses the is prefix for its getter and defaults to false; its setter sits out of
     * field order, before setUid.
     */
    private boolean timeFlag;

    public int getCan_recevice() {
        return can_recevice;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getInit_time() {
        return init_time;
    }

    public String getNickname() {
        return nickname;
    }

    public int getReceived() {
        return received;
    }

    public int getRed_type() {
        return red_type;
    }

    public String getUid() {
        return uid;
    }

    public boolean isTimeFlag() {
        return timeFlag;
    }

    public void setCan_recevice(int can_recevice) {
        this.can_recevice = can_recevice;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReceived(int received) {
        this.received = received;
    }

    public void setRed_type(int red_type) {
        this.red_type = red_type;
    }

    public void setTimeFlag(boolean timeFlag) {
        this.timeFlag = timeFlag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
