/*
 * Holds three int fields with get/set pairs and no logic; each is zero until set.
 */
package com.galmeto.base.bean;

public class UserAuthInfoModel {

    /**
     * is_auth and is_new are ints, not booleans, and no code here limits them to particular
     * values.
     */
    private int is_auth;
    private int is_new;
    private int send_coin;

    public int getIs_auth() {
        return is_auth;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getSend_coin() {
        return send_coin;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setSend_coin(int send_coin) {
        this.send_coin = send_coin;
    }
}
