/*
 * Serializable wrapper for an int code, a String message and a nested DataBean payload, all
 * exposed by get/set pairs with no logic. DataBean gathers ints, Strings, two booleans, a
 * RemindDataModel, a GoddessModel and a list of Strings. Nothing is validated or copied, and data
 * stays null until setData runs, so callers must check it before reading.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

public class StartLiveModel implements Serializable {

    /**
     * code and message sit beside data, so an instance can carry a code and a message while data
     * is still null.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serialized along with the outer class. This nested class implements Serializable
     * so that a StartLiveModel with non-null data can be serialized.
     */
    public static class DataBean implements Serializable {

        private int rid;
        /**
         * agent_level, luckcoin, star, accumulate_points and pushres are Strings while the
         * counters around them are ints, so callers must parse the Strings if they use them as
         * numbers.
         */
        private String agent_level;
        private int redPackageNum;
        private int invitecount;
        private int room_show_newshell;
        private int rmorder;
        private int remind;
        private int isgoddesslabel;
        private String luckcoin;
        private String star;
        private String accumulate_points;
        private String pushres;
        /**
         * Because the field starts with "is", its accessors come out as isIsNoWords and
         * setIsNoWords, which bean introspection reads as the property isNoWords, matching the
         * field.
         */
        private boolean isNoWords;
        /**
         * invitestatus is a boolean with getter isInvitestatus, while invitecount is an int; they
         * default to false and zero.
         */
        private boolean invitestatus;
        /**
         * RemindDataModel implements Serializable, so a non-null value here is serialized along
         * with the DataBean.
         */
        private RemindDataModel reminddata;
        /**
         * The field is named goddess but its accessors are getGoddessModel and setGoddessModel, so
         * code that works by field name and code that works by accessor name see different names.
         * Serializing a non-null value requires GoddessModel to be serializable.
         */
        private GoddessModel goddess;
        /**
         * Stored and returned by reference; serializing a DataBean requires the list instance set
         * here to be serializable as well.
         */
        private List<String> steamurl;

        public int getRid() {
            return rid;
        }

        public String getAgent_level() {
            return agent_level;
        }

        public int getIsgoddesslabel() {
            return isgoddesslabel;
        }

        public int getInvitecount() {
            return invitecount;
        }

        public String getLuckcoin() {
            return luckcoin;
        }

        public String getStar() {
            return star;
        }

        public String getAccumulate_points() {
            return accumulate_points;
        }

        public String getPushres() {
            return pushres;
        }

        public boolean isIsNoWords() {
            return isNoWords;
        }

        public int getRedPackageNum() {
            return redPackageNum;
        }

        public int getRoom_show_newshell() {
            return room_show_newshell;
        }

        public int getRemind() {
            return remind;
        }

        public int getRmorder() {
            return rmorder;
        }

        public RemindDataModel getReminddata() {
            return reminddata;
        }

        public GoddessModel getGoddessModel() {
            return goddess;
        }

        public boolean isInvitestatus() {
            return invitestatus;
        }

        public List<String> getSteamurl() {
            return steamurl;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setAgent_level(String agent_level) {
            this.agent_level = agent_level;
        }

        public void setIsgoddesslabel(int isgoddesslabel) {
            this.isgoddesslabel = isgoddesslabel;
        }

        public void setInvitecount(int invitecount) {
            this.invitecount = invitecount;
        }

        public void setLuckcoin(String luckcoin) {
            this.luckcoin = luckcoin;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public void setAccumulate_points(String accumulate_points) {
            this.accumulate_points = accumulate_points;
        }

        public void setPushres(String pushres) {
            this.pushres = pushres;
        }

        public void setIsNoWords(boolean isNoWords) {
            this.isNoWords = isNoWords;
        }

        public void setRedPackageNum(int redPackageNum) {
            this.redPackageNum = redPackageNum;
        }

        public void setRoom_show_newshell(int room_show_newshell) {
            this.room_show_newshell = room_show_newshell;
        }

        public void setRemind(int remind) {
            this.remind = remind;
        }

        public void setRmorder(int rmorder) {
            this.rmorder = rmorder;
        }

        public void setReminddata(RemindDataModel reminddata) {
            this.reminddata = reminddata;
        }

        public void setGoddessModel(GoddessModel goddess) {
            this.goddess = goddess;
        }

        public void setInvitestatus(boolean invitestatus) {
            this.invitestatus = invitestatus;
        }

        public void setSteamurl(List<String> steamurl) {
            this.steamurl = steamurl;
        }
    }
}
