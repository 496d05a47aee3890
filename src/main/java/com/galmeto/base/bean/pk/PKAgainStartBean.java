/*
 * Holds one decoded message: an action code in userAction and a MsgBean payload that pairs two
 * sides, prefixed s and r. Each side has a user id, score, level and a list of play URL strings.
 * The payload also carries is_new_pk, pk_grab_time and minContribution. The field names follow the
 * keys of the sample above. Nothing here validates the values or links them to each other; the two
 * sides are only stored next to each other.
 */
package com.galmeto.base.bean.pk;

import java.util.List;

public class PKAgainStartBean {

    /**
     * msg : {"suid":10034,"ruid":64633,"sScore":0,"rScore":0,"sLevel":0,"rLevel":0,"is_new_pk":1,"splayUrl":[...],"rplayUrl":[...],"pk_grab_time":30,"minContribution":0}
     * userAction : 3012
     */

    private MsgBean msg;
    /**
     * The sample carries 3012 here, and the class never checks the value.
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
     * Each s-prefixed field belongs with its r-prefixed twin: suid with ruid, sScore with rScore,
     * sLevel with rLevel, and splayUrl with rplayUrl. Code that reads one side should read the
     * matching field of the other.
     */
    public static class MsgBean {
        /**
         * suid : 10034
         * ruid : 64633
         * sScore : 0
         * rScore : 0
         * sLevel : 0
         * rLevel : 0
         * is_new_pk : 1
         * splayUrl : play URLs of the sending anchor
         * rplayUrl : play URLs of the receiving anchor
         * pk_grab_time : 30
         * minContribution : 0
         */

        private int suid;
        private int ruid;
        private int sScore;
        private int rScore;
        private int sLevel;
        private int rLevel;
        /**
         * Kept as an int rather than a boolean, so callers compare it with a number. The sample
         * carries 1.
         */
        private int is_new_pk;
        private int pk_grab_time;
        private int minContribution;
        /**
         * Both URL lists stay null until set and may also be empty. The getters return the stored
         * list object itself, so any change a caller makes to it is visible through this bean.
         */
        private List<String> splayUrl;
        private List<String> rplayUrl;

        public int getIs_new_pk() {
            return is_new_pk;
        }

        public int getMinContribution() {
            return minContribution;
        }

        public int getPk_grab_time() {
            return pk_grab_time;
        }

        public int getRLevel() {
            return rLevel;
        }

        public int getRScore() {
            return rScore;
        }

        public List<String> getRplayUrl() {
            return rplayUrl;
        }

        public int getRuid() {
            return ruid;
        }

        public int getSLevel() {
            return sLevel;
        }

        public int getSScore() {
            return sScore;
        }

        public List<String> getSplayUrl() {
            return splayUrl;
        }

        public int getSuid() {
            return suid;
        }

        public void setIs_new_pk(int is_new_pk) {
            this.is_new_pk = is_new_pk;
        }

        public void setMinContribution(int minContribution) {
            this.minContribution = minContribution;
        }

        public void setPk_grab_time(int pk_grab_time) {
            this.pk_grab_time = pk_grab_time;
        }

        public void setRLevel(int rLevel) {
            this.rLevel = rLevel;
        }

        public void setRScore(int rScore) {
            this.rScore = rScore;
        }

        public void setRplayUrl(List<String> rplayUrl) {
            this.rplayUrl = rplayUrl;
        }

        public void setRuid(int ruid) {
            this.ruid = ruid;
        }

        public void setSLevel(int sLevel) {
            this.sLevel = sLevel;
        }

        public void setSScore(int sScore) {
            this.sScore = sScore;
        }

        public void setSplayUrl(List<String> splayUrl) {
            this.splayUrl = splayUrl;
        }

        public void setSuid(int suid) {
            this.suid = suid;
        }
    }
}
