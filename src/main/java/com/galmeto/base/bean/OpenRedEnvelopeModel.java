package com.galmeto.base.bean;

/**
 * Result of opening a red envelope; coin is the amount won, shown as text.
 */
public class OpenRedEnvelopeModel {
    private String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
