/*
 * Wraps one int, is_self, which is zero until set and is never checked.
 */
package com.galmeto.base.bean;

public class SelfUidModel {

    private int is_self;

    public int getIs_self() {
        return is_self;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
    }
}
