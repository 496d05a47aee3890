/*
 * Plain mutable holder of nine int fields and two strings, with one getter and setter per field
 * and no checks or derived values. It implements neither Serializable nor Parcelable. The ints
 * start at 0 and the strings at null until set, so a caller cannot tell an unset count from an
 * explicit 0.
 */
package com.galmeto.base.bean;

public class PickGoddessModel {

    private int uid;
    private int support_num;
    private int total_coin;
    /**
     * A String, unlike the int counts around it, so it can be null.
     */
    private String support_people;
    private int coin;
    private int type;
    private int ticket2_num;
    private int ticket1_num;
    private int use_ticket;
    /**
     * An int here, while NewEnterModel holds a GoddessModel object under a field of the same name.
     */
    private int goddess;
    private String goddess_name;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSupport_num() {
        return support_num;
    }

    public void setSupport_num(int support_num) {
        this.support_num = support_num;
    }

    public int getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(int total_coin) {
        this.total_coin = total_coin;
    }

    public String getSupport_people() {
        return support_people;
    }

    public void setSupport_people(String support_people) {
        this.support_people = support_people;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTicket2_num() {
        return ticket2_num;
    }

    public void setTicket2_num(int ticket2_num) {
        this.ticket2_num = ticket2_num;
    }

    public int getTicket1_num() {
        return ticket1_num;
    }

    public void setTicket1_num(int ticket1_num) {
        this.ticket1_num = ticket1_num;
    }

    public int getUse_ticket() {
        return use_ticket;
    }

    public void setUse_ticket(int use_ticket) {
        this.use_ticket = use_ticket;
    }

    public int getGoddess() {
        return goddess;
    }

    public void setGoddess(int goddess) {
        this.goddess = goddess;
    }

    public String getGoddess_name() {
        return goddess_name;
    }

    public void setGoddess_name(String goddess_name) {
        this.goddess_name = goddess_name;
    }
}
