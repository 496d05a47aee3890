/*
 * Groups a list of ListBean rows with one InfoBean and an int type, all as plain data with no
 * logic. InfoBean holds the same kinds of values as a row (adore, avatar, nickname, probability
 * and uid) under user_-prefixed names, while ListBean adds is_buyCards. The list getter returns
 * the stored reference, and the setter stores the caller's list without copying, so both sides see
 * later changes.
 */
package com.galmeto.base.bean;

import java.util.List;

public class GoddessListModel {
    private InfoBean info;
    private List<ListBean> list;
    /**
     * type is a bare int; this class gives its values no meaning and does not check them.
     */
    private int type;

    public InfoBean getInfo() {
        return this.info;
    }

    public List<ListBean> getList() {
        return this.list;
    }

    public int getType() {
        return this.type;
    }

    public void setInfo(InfoBean infoBean) {
        this.info = infoBean;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Values such as adore, probability and uid are Strings, so any numeric comparison or sorting
     * of rows needs the caller to parse them first; nothing here orders or deduplicates the list.
     */
    public static class ListBean {
        private String adore;
        private String avatar;
        private int is_buyCards;
        private String nickname;
        private String probability;
        private String uid;

        public String getAdore() {
            return this.adore;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public int getIs_buyCards() {
            return this.is_buyCards;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getProbability() {
            return this.probability;
        }

        public String getUid() {
            return this.uid;
        }

        public void setAdore(String adore) {
            this.adore = adore;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIs_buyCards(int is_buyCards) {
            this.is_buyCards = is_buyCards;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setProbability(String probability) {
            this.probability = probability;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * InfoBean is held apart from the list, so its values are not looked up in, or required to
     * match, any ListBean row.
     */
    public static class InfoBean {
        private String user_adore;
        private String user_avatar;
        private String user_nickname;
        private String user_probability;
        private String user_uid;

        public String getUser_adore() {
            return this.user_adore;
        }

        public String getUser_avatar() {
            return this.user_avatar;
        }

        public String getUser_nickname() {
            return this.user_nickname;
        }

        public String getUser_probability() {
            return this.user_probability;
        }

        public String getUser_uid() {
            return this.user_uid;
        }

        public void setUser_adore(String user_adore) {
            this.user_adore = user_adore;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public void setUser_probability(String user_probability) {
            this.user_probability = user_probability;
        }

        public void setUser_uid(String user_uid) {
            this.user_uid = user_uid;
        }
    }
}
