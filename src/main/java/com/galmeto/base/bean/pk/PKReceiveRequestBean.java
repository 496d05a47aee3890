/*
 * Holds one decoded message with an action code in userAction and a MsgBean that names the sending
 * and receiving sides by nickname and avatar, together with pk_id and request_time. The payload
 * has the same six fields as PKAgainReceiveBean.MsgBean and PKRequestBean. Each class declares its
 * own copy, so a change to one shape does not carry over to the others.
 */
package com.galmeto.base.bean.pk;

public class PKReceiveRequestBean {

    /**
     * msg : {"pk_id":"5","send_nickname":"主播b1","send_avatar":"avatarB1","receive_nickname":"","receive_avatar":"","request_time":1520333450}
     * userAction : 3014
     */
    private MsgBean msg;
    /**
     * The sample carries 3014 here, and the class never checks the value.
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

    public static class MsgBean {
        /**
         * pk_id : 5
         * send_nickname : 主播b1
         * send_avatar : avatarB1
         * receive_nickname :
         * receive_avatar :
         * request_time : 1520333450
         */

        private int pk_id;
        private String send_nickname;
        private String send_avatar;
        /**
         * The sample shows both receive fields as empty strings, so callers should test for empty
         * as well as null.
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
