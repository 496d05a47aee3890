/*
 * Holds a user's money figures as strings, plus an agent flag, a red-dot status int and an int VIP
 * level, all with plain accessors. Being Serializable lets it pass through Java serialization.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class MyCapitalModel implements Serializable {

    /**
     * The amounts are strings, so any arithmetic must parse them first, and the caller must handle
     * a null or non-numeric value.
     */
    private String cash;
    private String shell;
    private String cashout;
    private String todayCash;
    private String cashOuted;
    //钻石数
    private String coin;
    //是否是代理
    private boolean pub_agent;
    //小红点显示状态
    private int redpointStatus;
    /**
     * Stored as an int here, while MemberModel keeps vip_level as a String, so comparing the two
     * needs a conversion.
     */
    private int vip_level;

    public String getCash() {
        return cash;
    }

    public String getCashOuted() {
        return cashOuted;
    }

    public String getCashout() {
        return cashout;
    }

    public String getCoin() {
        return coin;
    }

    public int getRedpointStatus() {
        return redpointStatus;
    }

    public String getShell() {
        return shell;
    }

    public String getTodayCash() {
        return todayCash;
    }

    public int getVip_level() {
        return vip_level;
    }

    public boolean isPub_agent() {
        return pub_agent;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCashOuted(String cashOuted) {
        this.cashOuted = cashOuted;
    }

    public void setCashout(String cashout) {
        this.cashout = cashout;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setPub_agent(boolean pub_agent) {
        this.pub_agent = pub_agent;
    }

    public void setRedpointStatus(int redpointStatus) {
        this.redpointStatus = redpointStatus;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public void setTodayCash(String todayCash) {
        this.todayCash = todayCash;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
