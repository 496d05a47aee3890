/*
 * Holds two int fields and a list of nested ListBean rows, each exposed by a get/set pair with no
 * logic. The list is stored and returned by reference and stays null until setList runs.
 */
package com.galmeto.base.bean;

import java.util.List;

public class RaiderModel {

    private int is_start;
    private int progress;
    /**
     * Callers must null-check this before iterating, since nothing initializes it to an empty
     * list.
     */
    private List<ListBean> list;

    public int getIs_start() {
        return is_start;
    }

    public int getProgress() {
        return progress;
    }

    public void setIs_start(int is_start) {
        this.is_start = is_start;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Row type with four String fields, including uid stored as text; each is null until set, and
     * nothing checks the values.
     */
    public static class ListBean {

        private String nickname;
        private String prop;
        private String avatar;
        private String uid;

        public String getNickname() {
            return nickname;
        }

        public String getProp() {
            return prop;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUid() {
            return uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setProp(String prop) {
            this.prop = prop;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
