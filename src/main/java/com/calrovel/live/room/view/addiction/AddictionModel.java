/*
 * Serializable holder for one user's real-name state, with every value kept as a string, so
 * callers compare against "1" rather than reading booleans. send_coin has no setter, so only code
 * that writes the field directly can fill it, as a field-based deserializer does.
 */
package com.calrovel.live.room.view.addiction;

import java.io.Serializable;

/**
 * The user's anti-addiction (real-name) state from /live/userAuthInfo. is_auth is "1" once
 * verified, is_new "1" for a user who has not filled in the form yet, and send_coin the coins
 * rewarded for filling it in. uid is not in the response; the requester stores whose state this
 * is.
 */
public class AddictionModel implements Serializable {
    private String uid;
    private String is_auth;
    private String is_new;
    private String send_coin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getSend_coin() {
        return send_coin;
    }
}
