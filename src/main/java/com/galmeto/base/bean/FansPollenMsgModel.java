/*
 * Wraps an int userAction with a MsgBean holding a single pollen value; the sample shows
 * userAction 13.
 */
package com.galmeto.base.bean;

public class FansPollenMsgModel {

    /**
     * msg : {"pollen":"1500"}
     * userAction : 13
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
     * pollen is text, so a value such as the sample's 1500 must be parsed before arithmetic.
     */
    public static class MsgBean {
        /**
         * pollen : 1500
         */

        private String pollen;

        public String getPollen() {
            return pollen;
        }

        public void setPollen(String pollen) {
            this.pollen = pollen;
        }
    }
}
