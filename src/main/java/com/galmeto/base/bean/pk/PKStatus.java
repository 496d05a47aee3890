/*
 * Holds a String stage and an int time, each with a plain getter and setter; PkStatusBean keeps
 * stage as an int.
 */
package com.galmeto.base.bean.pk;

public class PKStatus {

    private String stage;
    private int time;

    public String getStage() {
        return stage;
    }

    public int getTime() {
        return time;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
