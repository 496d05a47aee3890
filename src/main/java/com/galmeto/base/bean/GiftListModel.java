/*
 * Models a code and message around a DataBean that groups gifts into several GiftModel lists,
 * together with plain string lists and a few counters. The class has no logic: each getter returns
 * the stored reference itself, so changes made to a returned list show up in the model. Nothing is
 * merged or checked for null, so an absent list stays null until it is set.
 */
package com.galmeto.base.bean;

import java.util.List;

public class GiftListModel {
    /**
     * code is kept as a String, so callers compare it as text rather than as a number.
     */
    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return this.code;
    }

    public DataBean getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Each GiftModel list is a separate field, not linked to the others; nothing here removes
     * duplicates across lists or keeps them in step.
     */
    public static class DataBean {
        private List<GiftModel> coinGrabs;
        private int dayPrizeHave;
        private List<GiftModel> lucklist;
        private List<String> luckyGrabsPrivileges;
        private List<GiftModel> luxuriouslist;
        private List<GiftModel> memberlist;
        /**
         * multiLick and specialmultiLick hold plain strings, not GiftModel items; GiftModel also
         * carries its own newMultiLick list.
         */
        private List<String> multiLick;
        /**
         * myCoins is text, while dayPrizeHave and vipLevel are ints, so any arithmetic on myCoins
         * needs the caller to parse it first.
         */
        private String myCoins;
        private List<GiftModel> pklist;
        private List<GiftModel> rucksack;
        private List<GiftModel> speciallist;
        private List<String> specialmultiLick;
        private int vipLevel;

        public List<GiftModel> getCoinGrabs() {
            return this.coinGrabs;
        }

        public int getDayPrizeHave() {
            return this.dayPrizeHave;
        }

        public List<GiftModel> getLucklist() {
            return this.lucklist;
        }

        public List<String> getLuckyGrabsPrivileges() {
            return this.luckyGrabsPrivileges;
        }

        public List<GiftModel> getLuxuriouslist() {
            return this.luxuriouslist;
        }

        public List<GiftModel> getMemberlist() {
            return this.memberlist;
        }

        public List<String> getMultiLick() {
            return this.multiLick;
        }

        public String getMyCoins() {
            return this.myCoins;
        }

        public List<GiftModel> getPklist() {
            return this.pklist;
        }

        public List<GiftModel> getRucksack() {
            return this.rucksack;
        }

        public List<GiftModel> getSpeciallist() {
            return this.speciallist;
        }

        public List<String> getSpecialmultiLick() {
            return this.specialmultiLick;
        }

        public int getVipLevel() {
            return this.vipLevel;
        }

        /**
         * The setters store the passed list without copying it, so later changes the caller makes
         * to that list are visible through the getters.
         */
        public void setCoinGrabs(List<GiftModel> list) {
            this.coinGrabs = list;
        }

        public void setDayPrizeHave(int dayPrizeHave) {
            this.dayPrizeHave = dayPrizeHave;
        }

        public void setLucklist(List<GiftModel> list) {
            this.lucklist = list;
        }

        public void setLuckyGrabsPrivileges(List<String> list) {
            this.luckyGrabsPrivileges = list;
        }

        public void setLuxuriouslist(List<GiftModel> list) {
            this.luxuriouslist = list;
        }

        public void setMemberlist(List<GiftModel> list) {
            this.memberlist = list;
        }

        public void setMultiLick(List<String> list) {
            this.multiLick = list;
        }

        public void setMyCoins(String myCoins) {
            this.myCoins = myCoins;
        }

        public void setPklist(List<GiftModel> list) {
            this.pklist = list;
        }

        public void setRucksack(List<GiftModel> list) {
            this.rucksack = list;
        }

        public void setSpeciallist(List<GiftModel> list) {
            this.speciallist = list;
        }

        public void setSpecialmultiLick(List<String> list) {
            this.specialmultiLick = list;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }
    }
}
