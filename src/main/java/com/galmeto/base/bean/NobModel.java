/*
 * Groups a list of ItemsBean rows, two string amounts and two nested beans as plain data with
 * getters and setters and no other logic. Each nested class is a static bean whose fields are all
 * strings. CanRelegationBean alone turns a null value into an empty string when read, while every
 * other getter here returns null unchanged when nothing was set.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the nobility levels list, the recharge totals and the user's current VIP level together.
 * Its nested beans are Serializable as well, so a populated instance can be serialized.
 */
public class NobModel implements Serializable {

    /**
     * Null until set; getItems returns this same list object, so a caller that modifies it changes
     * this model.
     */
    private List<ItemsBean> items;
    /**
     * Held as text, so any arithmetic on it needs parsing by the caller.
     */
    private String recharge_amount;
    /**
     * Also held as text, so any arithmetic on it needs parsing by the caller.
     */
    private String nowmoeny;
    private ViplevelBean viplevel;
    private CanRelegationBean canRelegation;

    /**
     * Named getCanRelegationBean for the field canRelegation; returns null when no bean was set.
     */
    public CanRelegationBean getCanRelegationBean() {
        return canRelegation;
    }

    public void setCanRelegationBean(CanRelegationBean canRelegation) {
        this.canRelegation = canRelegation;
    }

    public String getNowmoeny() {
        return nowmoeny;
    }

    public void setNowmoeny(String nowmoeny) {
        this.nowmoeny = nowmoeny;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public ViplevelBean getViplevel() {
        return viplevel;
    }

    public void setViplevel(ViplevelBean viplevel) {
        this.viplevel = viplevel;
    }


    public static class CanRelegationBean implements Serializable {
        private String expire_time;
        private String start_time;

        public String getExpire_time() {
            // Never returns null: an unset or null expire_time comes back as "".
            return expire_time == null ? "" : expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getStart_time() {
            // Same null-to-empty rule as getExpire_time, so an unset start_time reads as "".
            return start_time == null ? "" : start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }

    /**
     * Every field is a string, including id and the amounts, with no conversion in the getters.
     */
    public static class ItemsBean implements Serializable {

        private String honor;
        private String base_recharge;

        private String month_need;
        private String coin;
        private String id;

        private String more_recharge;


        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public String getBase_recharge() {
            return base_recharge;
        }

        public void setBase_recharge(String base_recharge) {
            this.base_recharge = base_recharge;
        }


        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getMonth_need() {
            return month_need;
        }

        public void setMonth_need(String month_need) {
            this.month_need = month_need;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        public String getMore_recharge() {
            return more_recharge;
        }

        public void setMore_recharge(String more_recharge) {
            this.more_recharge = more_recharge;
        }
    }

    /**
     * Unlike CanRelegationBean, these getters pass null through, so an unset expire_time is
     * returned as null.
     */
    public static class ViplevelBean implements Serializable {
        private String expire_time;
        private String url;
        private String vip_level;

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVip_level() {
            return vip_level;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }
    }
}
