/*
 * Pairs an int smashEgg with a String msg behind plain accessors, and implements Serializable so
 * it can pass through Java object serialization.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class EggyModel implements Serializable {

    private int smashEgg;
    private String msg;

    public int getSmashEgg() {
        return smashEgg;
    }

    public void setSmashEgg(int smashEgg) {
        this.smashEgg = smashEgg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
