/*
 * Holds a count of online fans and a list of entries, each with uid, avatar, assistance and
 * is_online. It has plain getters and setters only. The list stays null until set, and getList
 * returns the stored instance itself, so edits through it change this object.
 */
package com.galmeto.base.bean;

import java.util.List;

public class FansListModel {

    /**
     * onlineFans : 298
     */

    private int onlineFans;
    private List<ListBean> list;

    public int getOnlineFans() {
        return onlineFans;
    }

    public void setOnlineFans(int onlineFans) {
        this.onlineFans = onlineFans;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * uid is text here, while assistance and is_online are ints; the sample shows 0 for both.
     */
    public static class ListBean {
        /**
         * assistance : 0
         * is_online : 0
         */

        private String uid;
        private String avatar;
        private int assistance;
        /**
         * Int flag; the code gives no meaning to its values, and the sample shows 0.
         */
        private int is_online;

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

        public int getAssistance() {
            return assistance;
        }

        public void setAssistance(int assistance) {
            this.assistance = assistance;
        }

        public int getIs_online() {
            return is_online;
        }

        public void setIs_online(int is_online) {
            this.is_online = is_online;
        }
    }
}
