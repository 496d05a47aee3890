/*
 * Wraps one int, pollen_time, which stays zero until setPollen_time is called.
 */
package com.galmeto.base.bean;

public class PollenTaskModel {
    private int pollen_time;

    public int getPollen_time() {
        return pollen_time;
    }

    public void setPollen_time(int pollen_time) {
        this.pollen_time = pollen_time;
    }
}
