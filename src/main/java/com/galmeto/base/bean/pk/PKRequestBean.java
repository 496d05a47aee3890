/*
 * Holds the six request fields at the top level, with no msg or userAction wrapper: pk_id, the
 * sender's and receiver's nickname and avatar, and request_time. The same fields appear nested as
 * MsgBean inside PKAgainReceiveBean and PKReceiveRequestBean.
 */
package com.galmeto.base.bean.pk;

public class PKRequestBean {


    /**
     * pk_id : 8
     * send_nickname : 主播a2
     * send_avatar : avatarA2
     * receive_nickname :
     * receive_avatar :
     * request_time : 1520498768
     */

    private int pk_id;
    private String send_nickname;
    private String send_avatar;
    /**
     * The sample shows both receive fields empty, so callers must handle empty strings as well as
     * null.
     */
    private String receive_nickname;
    private String receive_avatar;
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
