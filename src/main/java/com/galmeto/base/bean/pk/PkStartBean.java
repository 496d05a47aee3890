/*
 * Wraps an int userAction together with a nested MsgBean record. msg stays null until setMsg is
 * called, so readers of getMsg must handle that case. MsgBean is static, so it can be built and
 * filled on its own and then attached through setMsg. Every member is a plain getter or setter
 * with no logic.
 */
package com.galmeto.base.bean.pk;

import java.util.List;

public class PkStartBean {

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
     * Static nested class, so it holds no reference to a PkStartBean, unlike a non-static inner
     * class such as LoginModel.MedalsBeans.
     */
    public static class MsgBean {

        private int pk_id;
        /**
         * Held as a String here, while PKSendBean keeps its minContribution as an int.
         */
        private String minContribution;
        private String ruid;
        private int sScore;
        private String suid;
        private int rScore;
        private int rLevel;
        private int pk_grab_time;
        private int sLevel;
        private int is_new_pk;
        /**
         * Both URL lists are stored and returned by reference with no copy, and each is null until
         * its setter runs.
         */
        private List<String> splayUrl;
        private List<String> rplayUrl;

        public int getIs_new_pk() {
            return is_new_pk;
        }

        public String getMinContribution() {
            return minContribution;
        }

        public int getPk_grab_time() {
            return pk_grab_time;
        }

        public int getPk_id() {
            return pk_id;
        }

        public List<String> getRplayUrl() {
            return rplayUrl;
        }

        public String getRuid() {
            return ruid;
        }

        public List<String> getSplayUrl() {
            return splayUrl;
        }

        public String getSuid() {
            return suid;
        }

        /**
         * Accessor names keep the field's lowercase r or s prefix, as in getrLevel and setsScore,
         * so callers must use these exact spellings.
         */
        public int getrLevel() {
            return rLevel;
        }

        public int getrScore() {
            return rScore;
        }

        public int getsLevel() {
            return sLevel;
        }

        public int getsScore() {
            return sScore;
        }

        public void setIs_new_pk(int is_new_pk) {
            this.is_new_pk = is_new_pk;
        }

        public void setMinContribution(String minContribution) {
            this.minContribution = minContribution;
        }

        public void setPk_grab_time(int pk_grab_time) {
            this.pk_grab_time = pk_grab_time;
        }

        public void setPk_id(int pk_id) {
            this.pk_id = pk_id;
        }

        public void setRplayUrl(List<String> rplayUrl) {
            this.rplayUrl = rplayUrl;
        }

        public void setRuid(String ruid) {
            this.ruid = ruid;
        }

        public void setSplayUrl(List<String> splayUrl) {
            this.splayUrl = splayUrl;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public void setrLevel(int rLevel) {
            this.rLevel = rLevel;
        }

        public void setrScore(int rScore) {
            this.rScore = rScore;
        }

        public void setsLevel(int sLevel) {
            this.sLevel = sLevel;
        }

        public void setsScore(int sScore) {
            this.sScore = sScore;
        }
    }
}
