/*
 * Four public String fields with no accessors, read and written directly and serialized with the
 * object.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class UsepropConfigModel implements Serializable {
    public String transfer;
    public String broadcast;
    public String barrage;
    public String remainCoins;
}
