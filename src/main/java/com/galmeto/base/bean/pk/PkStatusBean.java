/*
 * Holds an int stage and an int time through plain getters and setters; PKStatus keeps stage as a
 * String.
 */
package com.galmeto.base.bean.pk;

public class PkStatusBean {

    private int stage;
    private int time;

    public int getStage() {
        return stage;
    }

    public int getTime() {
        return time;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
