package com.galmeto.base.bean;

/**
 * Reply to the "chat with them" coin invite check; coin is the amount forwarded in the IM invite,
 * kept as text.
 */
public class LiaoTaModel {
    private String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
