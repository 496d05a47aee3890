/*
 * Holds two ints, is_first and pollen_num, with plain accessors; both read 0 until set.
 */
package com.galmeto.base.bean;

public class CollectPollenModel {

    private int is_first;
    private int pollen_num;

    public int getIs_first() {
        return is_first;
    }

    public int getPollen_num() {
        return pollen_num;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public void setPollen_num(int pollen_num) {
        this.pollen_num = pollen_num;
    }
}
