/*
 * Holds eight values, five ints, one String and two Boolean wrappers, behind plain accessors with
 * no logic between them.
 */
package com.galmeto.base.bean;

public class AftrtHtmlModel {

    /**
     * These first three ints match fields of the same name and type in RoomInfoModel, so a value
     * copied between the two needs no conversion.
     */
    private int is_buyCards;
    private int cards_point;
    private int can_first_recharge_time;
    private int redpointStatus;
    private String vip_level;
    private int isgoddesslabel;
    /**
     * isnewviplabel and isFirstRecharge are boxed Booleans, so they are null until set. Unboxing
     * either into a primitive boolean without a null check throws NullPointerException.
     */
    private Boolean isnewviplabel;
    private Boolean isFirstRecharge;

    public int getIs_buyCards() {
        return is_buyCards;
    }

    public void setIs_buyCards(int is_buyCards) {
        this.is_buyCards = is_buyCards;
    }

    public int getCards_point() {
        return cards_point;
    }

    public void setCards_point(int cards_point) {
        this.cards_point = cards_point;
    }

    public int getCan_first_recharge_time() {
        return can_first_recharge_time;
    }

    public void setCan_first_recharge_time(int can_first_recharge_time) {
        this.can_first_recharge_time = can_first_recharge_time;
    }

    public int getRedpointStatus() {
        return redpointStatus;
    }

    public void setRedpointStatus(int redpointStatus) {
        this.redpointStatus = redpointStatus;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public int getIsgoddesslabel() {
        return isgoddesslabel;
    }

    public void setIsgoddesslabel(int isgoddesslabel) {
        this.isgoddesslabel = isgoddesslabel;
    }

    public Boolean getIsnewviplabel() {
        return isnewviplabel;
    }

    public void setIsnewviplabel(Boolean isnewviplabel) {
        this.isnewviplabel = isnewviplabel;
    }

    /**
     * The accessor pair for isFirstRecharge drops the "is" prefix and is named
     * getFirstRecharge/setFirstRecharge, unlike getIsnewviplabel for the other Boolean.
     */
    public Boolean getFirstRecharge() {
        return isFirstRecharge;
    }

    public void setFirstRecharge(Boolean firstRecharge) {
        isFirstRecharge = firstRecharge;
    }
}
