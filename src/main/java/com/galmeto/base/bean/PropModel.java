/*
 * Flat holder of four String fields and one int with get/set pairs and no logic; the Strings start
 * null and the int starts at zero.
 */
package com.galmeto.base.bean;

public class PropModel {

    private String prop;
    private String img;
    /**
     * grab_coin is a String, not a number, so callers parse it themselves.
     */
    private String grab_coin;
    private String grab_id;
    /**
     * isspecial is an int whose accepted values are not checked here; the getter and setter keep
     * the all-lowercase spelling.
     */
    private int isspecial;

    public String getProp() {
        return prop;
    }

    public String getImg() {
        return img;
    }

    public String getGrab_coin() {
        return grab_coin;
    }

    public String getGrab_id() {
        return grab_id;
    }

    public int getIsspecial() {
        return isspecial;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setGrab_coin(String grab_coin) {
        this.grab_coin = grab_coin;
    }

    public void setGrab_id(String grab_id) {
        this.grab_id = grab_id;
    }

    public void setIsspecial(int isspecial) {
        this.isspecial = isspecial;
    }
}
