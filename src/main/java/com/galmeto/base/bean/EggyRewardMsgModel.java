/*
 * Wraps one MsgBean and an int userAction, each behind plain accessors. msg stays null until set,
 * so reading its fields needs a null check first.
 */
package com.galmeto.base.bean;

public class EggyRewardMsgModel {

    private MsgBean msg;
    private int userAction;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public int getUserAction() {
        return userAction;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    /**
     * Nested holder for uid and auid as ints plus nickname and grab as Strings. uid here is an
     * int, unlike the String uid in ChatFansModel and CpncernModel.
     */
    public static class MsgBean {

        private int uid;
        private String nickname;
        private String grab;
        private int auid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGrab() {
            return grab;
        }

        public void setGrab(String grab) {
            this.grab = grab;
        }

        public int getAuid() {
            return auid;
        }

        public void setAuid(int auid) {
            this.auid = auid;
        }
    }
}
