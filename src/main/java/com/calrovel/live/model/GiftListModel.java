/*
 * Models a response envelope: a code and a message string plus a DataBean payload. The payload
 * holds the user's coin balance, VIP level, a daily prize count, several GiftModel lists and three
 * string lists. Every member is private with plain getters and setters and no logic, so any field
 * that is never filled stays null, or 0 for the ints. The class implements no serialization
 * interface.
 */
package com.calrovel.live.model;

import com.galmeto.base.bean.GiftModel;

import java.util.List;

public class GiftListModel {

    /**
     * code is a String, so any check of the result must compare it as text, not as a number.
     */
    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be created without an outer GiftListModel instance.
     */
    public static class DataBean {

        private int dayPrizeHave;
        /**
         * myCoins is text while vipLevel and dayPrizeHave are ints; parse myCoins before doing any
         * sums.
         */
        private String myCoins;
        private int vipLevel;
        /**
         * Each list getter returns the stored reference, not a copy. A list is null until it is
         * set, so callers must handle both the null case and the empty case.
         */
        private List<GiftModel> speciallist;
        private List<GiftModel> luxuriouslist;
        private List<GiftModel> coinGrabs;
        private List<GiftModel> memberlist;
        private List<GiftModel> lucklist;
        private List<GiftModel> rucksack;
        /**
         * These three lists hold plain strings rather than GiftModel entries.
         */
        private List<String> luckyGrabsPrivileges;
        private List<String> multiLick;
        private List<String> specialmultiLick;

        public List<GiftModel> getCoinGrabs() {
            return coinGrabs;
        }

        public int getDayPrizeHave() {
            return dayPrizeHave;
        }

        public List<GiftModel> getLucklist() {
            return lucklist;
        }

        public List<String> getLuckyGrabsPrivileges() {
            return luckyGrabsPrivileges;
        }

        public List<GiftModel> getLuxuriouslist() {
            return luxuriouslist;
        }

        public List<GiftModel> getMemberlist() {
            return memberlist;
        }

        public List<String> getMultiLick() {
            return multiLick;
        }

        public String getMyCoins() {
            return myCoins;
        }

        public List<GiftModel> getRucksack() {
            return rucksack;
        }

        public List<GiftModel> getSpeciallist() {
            return speciallist;
        }

        public List<String> getSpecialmultiLick() {
            return specialmultiLick;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setCoinGrabs(List<GiftModel> coinGrabs) {
            this.coinGrabs = coinGrabs;
        }

        public void setDayPrizeHave(int dayPrizeHave) {
            this.dayPrizeHave = dayPrizeHave;
        }

        public void setLucklist(List<GiftModel> lucklist) {
            this.lucklist = lucklist;
        }

        public void setLuckyGrabsPrivileges(List<String> luckyGrabsPrivileges) {
            this.luckyGrabsPrivileges = luckyGrabsPrivileges;
        }

        public void setLuxuriouslist(List<GiftModel> luxuriouslist) {
            this.luxuriouslist = luxuriouslist;
        }

        public void setMemberlist(List<GiftModel> memberlist) {
            this.memberlist = memberlist;
        }

        public void setMultiLick(List<String> multiLick) {
            this.multiLick = multiLick;
        }

        public void setMyCoins(String myCoins) {
            this.myCoins = myCoins;
        }

        public void setRucksack(List<GiftModel> rucksack) {
            this.rucksack = rucksack;
        }

        public void setSpeciallist(List<GiftModel> speciallist) {
            this.speciallist = speciallist;
        }

        public void setSpecialmultiLick(List<String> specialmultiLick) {
            this.specialmultiLick = specialmultiLick;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

    }
}
