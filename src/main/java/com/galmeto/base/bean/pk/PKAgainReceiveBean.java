/*
 * Holds one decoded message that pairs an action code in userAction with a MsgBean payload naming
 * a sender and a receiver by nickname and avatar, plus pk_id and request_time. The field names
 * match the keys of the sample message above. The class only stores values and never checks them.
 */
package com.galmeto.base.bean.pk;

public class PKAgainReceiveBean {

    /**
     * msg : {"pk_id":"32","send_nickname":"主播a","send_avatar":"avatarAa","receive_nickname":"","receive_avatar":"","request_time":1519875015}
     * userAction : 3019
     */
    private MsgBean msg;
    /**
     * The sample carries 3019 here. Nothing in this class checks the code against any expected
     * value.
     */
    private int userAction;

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
     * A separate copy of the same six-field payload that PKReceiveRequestBean.MsgBean and
     * PKRequestBean declare. A change to one of these shapes does not carry over to the others.
     */
    public static class MsgBean {
        /**
         * pk_id : 32
         * send_nickname : 主播a
         * send_avatar : avatarAa
         * receive_nickname :
         * receive_avatar :
         * request_time : 1519875015
         */

        private int pk_id;
        private String send_nickname;
        private String send_avatar;
        /**
         * The sample shows both receive fields as empty strings, so callers should test for empty
         * as well as null before showing them.
         */
        private String receive_nickname;
        private String receive_avatar;
        /**
         * Held as an int, so it can store values only up to 2147483647.
         */
        private int request_time;

        public int getPk_id() {
            return pk_id;
        }

        public String getReceive_avatar() {
            return receive_avatar;
        }

        public String getReceive_nickname() {
            return receive_nickname;
        }

        public int getRequest_time() {
            return request_time;
        }

        public String getSend_avatar() {
            return send_avatar;
        }

        public String getSend_nickname() {
            return send_nickname;
        }

        public void setPk_id(int pk_id) {
            this.pk_id = pk_id;
        }

        public void setReceive_avatar(String receive_avatar) {
            this.receive_avatar = receive_avatar;
        }

        public void setReceive_nickname(String receive_nickname) {
            this.receive_nickname = receive_nickname;
        }

        public void setRequest_time(int request_time) {
            this.request_time = request_time;
        }

        public void setSend_avatar(String send_avatar) {
            this.send_avatar = send_avatar;
        }

        public void setSend_nickname(String send_nickname) {
            this.send_nickname = send_nickname;
        }
    }
}
