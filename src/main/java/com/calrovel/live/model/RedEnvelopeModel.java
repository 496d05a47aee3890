/*
 * Read-only bean with getters only. coin is text, so the amount is shown as received and must be
 * parsed for any arithmetic.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Body of the red envelope group message (normal_BigRedPackets): who won how many coins.
 */
public class RedEnvelopeModel implements Serializable {
    private String nickname;
    private String coin;

    public String getNickname() {
        return nickname;
    }

    public String getCoin() {
        return coin;
    }
}
