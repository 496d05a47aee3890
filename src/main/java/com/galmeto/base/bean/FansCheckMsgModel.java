/*
 * Pairs an int userAction with a MsgBean carrying uid, nickname, rank and auid. Getters and
 * setters copy values as given, with no logic. The sample shows userAction 14; FansPollenMsgModel
 * has the same shape, with 13.
 */
package com.galmeto.base.bean;

public class FansCheckMsgModel {

    /**
     * userAction : 14
     */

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
     * Here uid is an int, unlike the long uid in FansCheckModel, so values above the int range
     * cannot be held.
     */
    public static class MsgBean {
        /**
         * rank : 0
         */

        private int uid;
        private String nickname;
        private int rank;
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

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getAuid() {
            return auid;
        }

        public void setAuid(int auid) {
            this.auid = auid;
        }
    }
}
