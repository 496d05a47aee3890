/*
 * Flat holder of four String fields with get/set pairs and no logic; each is null until set.
 */
package com.galmeto.base.bean;

public class PickRankModel {
    /**
     * cnt and coin are Strings rather than numbers, so comparing them as text does not give
     * numeric order; for example, "9" sorts after "10".
     */
    private String cnt;
    private String coin;
    private String nickname;
    private String uid;

    public String getCnt() {
        return cnt;
    }

    public String getCoin() {
        return coin;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
