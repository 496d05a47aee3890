/*
 * Holds one ranked entry (rank, uid, avatar, nickname, score) plus a nested list of ListBean
 * entries, each with its own uid, nickname, avatar and shell value, all as plain mutable data.
 * Unlike the beans above, it implements neither Serializable nor Parcelable, so it cannot travel
 * through a Parcel or Java serialization as written.
 */
package com.galmeto.base.bean;

import java.util.List;

public class PKRaceModel {
    private int rank;
    private String uid;
    private String avatar;
    private String nickname;
    /**
     * score is a String even though rank is an int, so ordering by score needs parsing by the
     * caller.
     */
    private String score;
    private List<ListBean> list;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Returns the stored list itself, which is null until setList is called.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String uid;
        private String nickname;
        private String avatar;
        /**
         * shell is held as a string, like score in the outer class.
         */
        private String shell;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getShell() {
            return shell;
        }

        public void setShell(String shell) {
            this.shell = shell;
        }
    }
}
