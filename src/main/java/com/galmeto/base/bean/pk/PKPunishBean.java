/*
 * Holds one decoded message with an action code in userAction and a MsgBean carrying
 * pk_punishment_time, a PKResultBean result and a nested ProgressBean with both sides' states. It
 * bundles the same result and side-state types as PKEnterRoomBean. Here, though, they sit under
 * msg, and the two sides are grouped into their own progress object instead of top-level send and
 * receive fields.
 */
package com.galmeto.base.bean.pk;

public class PKPunishBean {

    /**
     * msg : {"pk_punishment_time":30,"result":{"send":{"level":0,"score":4,"people":2},"receive":{"level":0,"score":0,"people":3},"canSee":1},"progress":{"send":{"level":1,"proportion":0,"contribution":"4","score":10004,"is_achieve":0,"auid":10034,"minContribution":0,"users":[]},"receive":{"level":0,"proportion":100,"contribution":"0","score":0,"is_achieve":0,"auid":0,"minContribution":0,"users":[]}}}
     * userAction : 3023
     */

    private MsgBean msg;
    /**
     * The sample carries 3023 here, and the class never checks the value.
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
         * pk_punishment_time : 30
         * result : {"send":{"level":0,"score":4,"people":2},"receive":{"level":0,"score":0,"people":3},"canSee":1}
         * progress : {"send":{"level":1,"proportion":0,"contribution":"4","score":10004,"is_achieve":0,"auid":10034,"minContribution":0,"users":[]},"receive":{"level":0,"proportion":100,"contribution":"0","score":0,"is_achieve":0,"auid":0,"minContribution":0,"users":[]}}
         */

        private int pk_id;
        private int pk_punishment_time;
        private PKResultBean result;
        private ProgressBean progress;

        /**
         * pk_id is an int that does not appear in the sample, so it stays 0 unless set.
         * PKProgressBean keeps its pk_id as a String.
         */
        public int getPk_id() {
            return pk_id;
        }

        public int getPk_punishment_time() {
            return pk_punishment_time;
        }

        public ProgressBean getProgress() {
            return progress;
        }

        public PKResultBean getResult() {
            return result;
        }

        public void setPk_id(int pk_id) {
            this.pk_id = pk_id;
        }

        public void setPk_punishment_time(int pk_punishment_time) {
            this.pk_punishment_time = pk_punishment_time;
        }

        public void setProgress(ProgressBean progress) {
            this.progress = progress;
        }

        public void setResult(PKResultBean result) {
            this.result = result;
        }

        /**
         * Groups the two side states. Either one is null until set, so check both before reading a
         * score or proportion.
         */
        public static class ProgressBean {
            /**
             * send : {"level":1,"proportion":0,"contribution":"4","score":10004,"is_achieve":0,"auid":10034,"minContribution":0,"users":[]}
             * receive : {"level":0,"proportion":100,"contribution":"0","score":0,"is_achieve":0,"auid":0,"minContribution":0,"users":[]}
             */

            private PKSendBean send;
            private PKReceiveBean receive;

            public PKReceiveBean getReceive() {
                return receive;
            }

            public PKSendBean getSend() {
                return send;
            }

            public void setReceive(PKReceiveBean receive) {
                this.receive = receive;
            }

            public void setSend(PKSendBean send) {
                this.send = send;
            }
        }
    }
}
