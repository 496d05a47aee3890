/*
 * Flat holder of four int fields and one String with get/set pairs and no logic; the ints start at
 * zero and goddess_name at null until set.
 */
package com.galmeto.base.bean;

public class PickGoddessRewardModel {
    private int coin;
    private int goddess;
    private String goddess_name;
    /**
     * is_award and is_pick are plain ints, not booleans, and no code here limits them to
     * particular values.
     */
    private int is_award;
    private int is_pick;

    public int getCoin() {
        return coin;
    }

    public int getGoddess() {
        return goddess;
    }

    public String getGoddess_name() {
        return goddess_name;
    }

    public int getIs_award() {
        return is_award;
    }

    public int getIs_pick() {
        return is_pick;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setGoddess(int goddess) {
        this.goddess = goddess;
    }

    public void setGoddess_name(String goddess_name) {
        this.goddess_name = goddess_name;
    }

    public void setIs_award(int is_award) {
        this.is_award = is_award;
    }

    public void setIs_pick(int is_pick) {
        this.is_pick = is_pick;
    }
}
