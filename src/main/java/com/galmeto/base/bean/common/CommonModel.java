package com.galmeto.base.bean.common;

import com.google.gson.annotations.SerializedName;
import com.quararen.renovace2.RenovaceCode;

import java.io.Serializable;

/**
 * Serializable base for the common fields a response can carry. Every field is public and may be
 * absent, so numeric ones fall back to their Java defaults.
 */
public class CommonModel implements Serializable {

    public int code = -1;
    public String message;

    public int npi;
    public long count;
    public long realCount;

    public long frequence;
    public String total;

    public int countNum;
    public boolean status;
    public long todayGain;

    public String errorCode;
    public String errorInfo;

    public String shell;

    /**
     * 是否设置操作按钮
     */
    public boolean is_set_btn;


    /**
     * Success means code equals RenovaceCode.SUCCESS; since code starts at -1, a response that never
     * sets code is treated as a failure unless that constant is also -1.
     */
    public boolean isSuccess(){
        return code == RenovaceCode.SUCCESS;
    }

    /**
     * The message under the key "msg", which some responses use in place of "message".
     */
    @SerializedName("msg")
    private String msg;

    /**
     * The server's message, from "message" or else "msg"; may be null.
     */
    public String getMsg() {
        return message != null ? message : msg;
    }

    public boolean checkSuccess() {
        return isSuccess();
    }
    /**6级加V靓号显示*/
    public String sixrank;
    public String username;
    public String familyLevel;
    public String headurl;
    /**家族相关*/
    public String familyname;
    //是否受邀
    public Boolean invitestatus;
    public int invitecount;


    /**
     * Covers only the response fields; the name, family and invite fields are left out of the
     * printed form.
     */
    @Override
    public String toString() {
        return "CommonModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", npi=" + npi +
                ", count=" + count +
                ", frequence=" + frequence +
                ", total='" + total + '\'' +
                ", countNum=" + countNum +
                ", status=" + status +
                ", todayGain=" + todayGain +
                ", errorCode=" + errorCode +
                ", errorInfo=" + errorInfo +
                ", is_set_btn=" + is_set_btn +
                '}';
    }
}
