/*
 * Holds a message made of an integer user action and a nested message that carries uid, auid, an
 * avatar and two separate play URLs, one for the anchor and one for the user. Like the other link
 * beans, it is a plain getter and setter holder with no validation and no logic between fields.
 */
package com.galmeto.base.bean.link;

/**
 * pk流地址
 */

public class LinkSureMixBean {

    private int userAction;
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public int getUserAction() {
        return userAction;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public static class MsgBean {
        private String uid;
        private String auid;
        /**
         * Both play URLs are plain strings that are stored exactly as given, and either one stays
         * null until its setter is called.
         */
        private String anchor_playUrl;
        private String user_playUrl;
        private String avatar;

        public String getAnchor_playUrl() {
            return anchor_playUrl;
        }

        public String getAuid() {
            return auid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_playUrl() {
            return user_playUrl;
        }

        public void setAnchor_playUrl(String anchor_playUrl) {
            this.anchor_playUrl = anchor_playUrl;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_playUrl(String user_playUrl) {
            this.user_playUrl = user_playUrl;
        }
    }
}
