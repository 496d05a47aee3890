/*
 * Holds one decoded progress message: an action code in userAction plus a MsgBean with pk_id and
 * the current send and receive side states. Those states reuse the PKSendBean and PKReceiveBean
 * shapes that PKEnterRoomBean and PKPunishBean also use. The field names follow the keys of the
 * sample above.
 */
package com.galmeto.base.bean.pk;

public class PKProgressBean {

    /**
     * msg : {"pk_id":"32","send":{"level":0,"proportion":50,"contribution":"20","score":20,"is_achieve":1,"auid":10034,"minContribution":0,"users":[]},"receive":{"level":0,"proportion":50,"contribution":"0","score":20,"is_achieve":0,"auid":0,"minContribution":0,"users":[]}}
     * userAction : 3022
     */

    private MsgBean msg;
    /**
     * The sample carries 3022 here, and the class never checks the value.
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
         * pk_id : 32
         * send : {"level":0,"proportion":50,"contribution":"20","score":20,"is_achieve":1,"auid":10034,"minContribution":0,"users":[]}
         * receive : {"level":0,"proportion":50,"contribution":"0","score":20,"is_achieve":0,"auid":0,"minContribution":0,"users":[]}
         */

        private String pk_id;
        private PKSendBean send;
        private PKReceiveBean receive;

        /**
         * Returns pk_id as a String, while PKPunishBean, PKRequestBean and the request payloads
         * keep pk_id as an int. Convert one form before comparing ids across these beans.
         */
        public String getPk_id() {
            return pk_id;
        }

        public PKReceiveBean getReceive() {
            return receive;
        }

        public PKSendBean getSend() {
            return send;
        }

        public void setPk_id(String pk_id) {
            this.pk_id = pk_id;
        }

        public void setReceive(PKReceiveBean receive) {
            this.receive = receive;
        }

        public void setSend(PKSendBean send) {
            this.send = send;
        }
    }
}
