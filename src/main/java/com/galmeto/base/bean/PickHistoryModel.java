/*
 * Flat holder of four String fields with matching get/set pairs; each starts null and is stored
 * exactly as given.
 */
package com.galmeto.base.bean;

public class PickHistoryModel {

    /**
     * amount is kept as a String, not a number; any parsing is left to callers, and nothing checks
     * its form.
     */
    private String amount;
    private String day;
    private String goddess;
    private String goddess_name;

    public String getAmount() {
        return amount;
    }

    public String getDay() {
        return day;
    }

    public String getGoddess() {
        return goddess;
    }

    public String getGoddess_name() {
        return goddess_name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGoddess(String goddess) {
        this.goddess = goddess;
    }

    public void setGoddess_name(String goddess_name) {
        this.goddess_name = goddess_name;
    }
}
