/*
 * Holds one header record of goddess data as private fields with plain getters and setters and no
 * logic. Most values, including uid and coin, are Strings, while goddess_type and is_buyCards are
 * ints. Nothing is parsed or validated, so a new instance reads null or 0 until it is populated.
 */
package com.galmeto.base.bean;

public class GoddessHeadModel {
    private String adorepro;
    private String avatar;
    private String award;
    private String coin;
    private String goddess;
    private int goddess_type;
    /**
     * is_buyCards is an int here, and GoddessListModel.ListBean keeps a field of the same name and
     * type.
     */
    private int is_buyCards;
    private String nickname;
    private String uid;

    public String getAdorepro() {
        return this.adorepro;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAward() {
        return this.award;
    }

    public String getCoin() {
        return this.coin;
    }

    public String getGoddess() {
        return this.goddess;
    }

    public int getGoddess_type() {
        return this.goddess_type;
    }

    public int getIs_buyCards() {
        return this.is_buyCards;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAdorepro(String adorepro) {
        this.adorepro = adorepro;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setGoddess(String goddess) {
        this.goddess = goddess;
    }

    public void setGoddess_type(int goddess_type) {
        this.goddess_type = goddess_type;
    }

    public void setIs_buyCards(int is_buyCards) {
        this.is_buyCards = is_buyCards;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
