/*
 * Serializable holder for nine account values: six strings, two ints and a boolean. Each is read
 * and written through a plain getter and setter with no validation or conversion. Nothing here
 * parses the string values, so any arithmetic on them is left to callers, and unset fields stay
 * null, 0 or false.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class MyCapitalModel implements Serializable {
    private String cash;
    /**
     * Separate from cashout below, and their accessors differ only in the case of one letter, so
     * check which one a caller uses.
     */
    private String cashOuted;
    private String cashout;//提现
    private String coin;
    private boolean pub_agent;
    private int redpointStatus;
    private String shell;
    private String todayCash;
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

    /**
     * The boolean accessor uses the is prefix, so it reads isPub_agent rather than getPub_agent.
     */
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
