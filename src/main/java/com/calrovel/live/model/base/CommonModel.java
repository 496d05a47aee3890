/*
 * Serializable base for responses: a status code that stays "-1" until set, a message, paging and
 * counting numbers, and error fields, all public and read or written directly.
 */
package com.calrovel.live.model.base;

import java.io.Serializable;

/**
 * 基础返回的数据类型
 *
 */

public class CommonModel implements Serializable {
    /**
     * 状态
     **/
    public String code = "-1";
    /**
     * 提示消息message
     **/
    public String message;
    public String shell;
    public String headurl;
    /**
     * 下个页码
     **/
    public int npi;
    public String username;
    /**
     * 总页数
     **/
    public int pageCount;
    public long count, countGain;
    public long realCount;

    public int invitecount;
    /**
     * Boxed Boolean, unlike status, so it is null when never assigned and must be checked before
     * unboxing.
     */
    public Boolean invitestatus;
    /**
     * 未读数
     **/
    public long frequence;

    public String total;
    public int countNum;
    public boolean status;
    /**
     * 记录出今日租金(盈利)
     **/
    public long todayGain;
    /**
     * 红包错误
     **/
    public String errorCode;
    public String errorInfo;

    @Override
    public String toString() {
        // Prints a subset of fields; shell, headurl, username, countGain, invitecount and
        // invitestatus are left out of the output.
        return "CommonModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", npi=" + npi +
                ", pageCount=" + pageCount +
                ", count=" + count +
                ", realCount=" + realCount +
                ", frequence=" + frequence +
                ", total='" + total + '\'' +
                ", countNum=" + countNum +
                ", status=" + status +
                ", todayGain=" + todayGain +
                ", errorCode=" + errorCode +
                ", errorInfo=" + errorInfo +
                '}';
    }
}
