/*
 * Has the same shape as the request bean, with an integer user action and a nested message. Here
 * the message carries uid, auid and an avatar instead of a nickname and a request time.
 */
package com.galmeto.base.bean.link;

public class LinkResponseBean {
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

    /**
     * This is a different type from LinkRequestBean.MsgBean despite the shared name, and it has no
     * request_time or nickname field.
     */
    public static class MsgBean {
        private String auid;
        private String avatar;
        private String uid;

        public String getAuid() {
            return auid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUid() {
            return uid;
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
    }
}
