/*
 * Holds coin and hammer as Strings with plain accessors, the same pair EggyGameModel carries, but
 * without luckvalue.
 */
package com.galmeto.base.bean;

public class EggyHammerModel {

    private String coin;
    private String hammer;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getHammer() {
        return hammer;
    }

    public void setHammer(String hammer) {
        this.hammer = hammer;
    }
}
