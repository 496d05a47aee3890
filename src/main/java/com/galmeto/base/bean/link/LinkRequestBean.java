/*
 * Holds a link request as a plain data object: an integer user action plus a nested message that
 * names the requesting user by uid, auid and nickname, together with a request time.
 */
package com.galmeto.base.bean.link;

public class LinkRequestBean {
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
     * This MsgBean shares its simple name with the nested MsgBean of the other link beans, but it
     * is a separate type with its own fields, so the outer class decides which one an import or
     * reference means.
     */
    public static class MsgBean {
        private int request_time;
        private String uid;
        private String auid;
        private String nickname;

        public String getAuid() {
            return auid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRequest_time() {
            return request_time;
        }

        public String getUid() {
            return uid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRequest_time(int request_time) {
            this.request_time = request_time;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
