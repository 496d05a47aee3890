/*
 * Holds coin and hammer as Strings and luckvalue as an int, with plain accessors and no checks;
 * luckvalue reads 0 until set.
 */
package com.galmeto.base.bean;

public class EggyGameModel {


    private String coin;
    private String hammer;
    private int luckvalue;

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

    public int getLuckvalue() {
        return luckvalue;
    }

    public void setLuckvalue(int luckvalue) {
        this.luckvalue = luckvalue;
    }
}
