/*
 * Holds an int userAction and a nested MsgBean, each with a get/set pair and no logic. msg is null
 * until set, so callers must check it before reading its fields.
 */
package com.galmeto.base.bean;

public class UpdateFansNumBean {

    private int userAction;
    private MsgBean msg;

    public int getUserAction() {
        return userAction;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * Carries userid and uid as separate ints; nothing here relates the two, and both are zero
     * until set.
     */
    public static class MsgBean {

        private String fans_name;
        /**
         * num is a plain int, and the setter checks neither sign nor range.
         */
        private int num;
        private int userid;
        private int uid;
        private String nickname;

        public String getFans_name() {
            return fans_name;
        }

        public int getNum() {
            return num;
        }

        public int getUserid() {
            return userid;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setFans_name(String fans_name) {
            this.fans_name = fans_name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
