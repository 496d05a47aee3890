/*
 * Holds one chat line: the sender's level, VIP level and text, plus decoration fields such as a
 * medal image, a whisper target, name colours and an svga reference. The many overloads each fill
 * a different subset of fields. Several of them copy the static App.goodnum_type, App.isPotential
 * and App.medalImg at the moment of the call, and some read the manager flag of the logged-in user
 * from UserInfoManager. Any field an overload does not touch keeps its default.
 */
package com.calrovel.live.model;

import com.calrovel.live.application.App;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;

import java.io.Serializable;

/**
 * 聊天信息
 */

public class MsgModel implements Serializable {
    public String level = "";
    public String vipLevel = "";
    public String normal_Msg = "";//消息文本
    public String n_loveMsg = "";
    public String enterRoom = "";
    public String n_SendUid = "";
    public String n_Followuid = "";

    public String isManagerStr = "";
    public String onuse = "";//vip

    public String whisper_cmd = "";//whisper
    public String whisperToId = "";//whisper
    public String sendToName = "";//whisper
    public String atString = "";

    public String medalImg = "";//勋章
    /**
     * integral and the fields declared after it start as null rather than "", so callers need a
     * null check, not just isEmpty().
     */
    public String integral;

    public String nameColor;
    public String numColor;
    public String svga;
    public String uid;
    public String nickname;
    public boolean is_viceAgent = false;
    /**
     * Several overloads fill this from App.goodnum_type; isPotential stores the boolean
     * App.isPotential as 1 or 0.
     */
    private int goodnum_type;//V等级
    private int isPotential;//潜力股

    public MsgModel() {
    }

    /**
     * 顶部消息
     *
     * @param level
     * @param normal_Msg
     * @param enterRoom
     */
    public void MsgMode(String level, String normal_Msg, String enterRoom) {
        // A void method, not a constructor: it overwrites fields on an existing instance. It reads
        // App's statics at the moment of the call, so later changes to App do not reach this
        // message.
        this.level = level;
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;

        this.goodnum_type = App.goodnum_type;
        this.isPotential = App.isPotential ? 1 : 0;

        this.medalImg = App.medalImg;
    }

    /**
     * Also a void method despite its name; it updates the instance in place and reads no App or
     * login state.
     */
    public void MsgModel(String level, String n_SendUid, String n_Followuid, String n_content, String vip) {
        this.level = level;
        this.n_SendUid = n_SendUid;
        normal_Msg = n_content;
        this.n_Followuid = n_Followuid;
        vipLevel = vip;
    }


    /**
     * 加入房间
     *
     * @param level
     * @param normal_Msg
     * @param enterRoom
     */
    public void MsgMode(String level, String normal_Msg, String enterRoom, String vip, boolean is_viceAgent) {
        // Sets the same fields as the three-argument MsgMode plus vipLevel and is_viceAgent.
        this.level = level;
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        vipLevel = vip;
        this.goodnum_type = App.goodnum_type;
        this.isPotential = App.isPotential ? 1 : 0;
        this.is_viceAgent = is_viceAgent;

        this.medalImg = App.medalImg;
    }

    /**
     * 加入房间
     *
     * @param level
     * @param normal_Msg
     * @param enterRoom
     */
    public void MsgMode(String level, String normal_Msg, String enterRoom, String vip, int goodnum_type) {
        this.level = level;
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        vipLevel = vip;
        this.goodnum_type = App.goodnum_type;
        this.isPotential = App.isPotential ? 1 : 0;
        // Replaces the value taken from App just above. For example, with App.goodnum_type at 2
        // and an argument of 5, the stored goodnum_type is 5.
        this.goodnum_type = goodnum_type;

        this.medalImg = App.medalImg;
    }

    /**
     * @param level      等级
     * @param vipLevel   vip
     * @param normal_Msg 用户名称
     * @param n_loveMsg  消息内容
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, String n_loveMsg) {
        // Sets only these four fields; no App state is read, so medalImg stays "" and goodnum_type
        // and isPotential stay 0.
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        this.n_loveMsg = n_loveMsg;
    }

    /**
     * @param level      等级
     * @param normal_Msg 消息内容
     */
    public MsgModel(String level, String normal_Msg) {
        this.level = level;
        this.normal_Msg = normal_Msg;

        // Copies App.medalImg but not goodnum_type or isPotential, which stay 0.
        this.medalImg = App.medalImg;
    }

    /**
     * @param normal_Msg 消息内容
     */
    public MsgModel(String normal_Msg) {
        this.normal_Msg = normal_Msg;
    }

    /**
     * 聊天信息
     *
     * @param level      等级
     * @param vipLevel   vip
     * @param normal_Msg 消息内容
     * @param userModel  装饰
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfoModel
            userModel) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;

        // Stores one of two fixed labels chosen by ismanager() on the current login info. The
        // result is text, so readers must compare strings rather than booleans.
        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()) {
            isManagerStr = "是超管";
        } else {
            isManagerStr = "不是超管";
        }

        this.goodnum_type = App.goodnum_type;
        this.isPotential = App.isPotential ? 1 : 0;

        this.medalImg = App.medalImg;
    }

    /**
     * Like the four-argument UserInfoModel constructor plus onuse, but it reads no App statics, so
     * medalImg stays "" and goodnum_type and isPotential stay 0.
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfoModel userModel, String onuse) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        this.onuse = onuse;

        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()) {
            isManagerStr = "是超管";
        } else {
            isManagerStr = "不是超管";
        }
    }

    /**
     * Fills only the five display fields. level, the text and the other string fields keep their
     * "" defaults, and isManagerStr is not computed.
     */
    public MsgModel(String svga, String numColor, String nameColor, String uid, String nickname) {
        this.svga = svga;
        this.numColor = numColor;
        this.nameColor = nameColor;
        this.uid = uid;
        this.nickname = nickname;
    }


    /**
     * 聊天信息
     *
     * @param level      等级
     * @param vipLevel   vip
     * @param normal_Msg 消息内容
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, String whisper_cmd, String whisperToId,
                    String sendToName, String atString) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;

        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()) {
            isManagerStr = "是超管";
        } else {
            isManagerStr = "不是超管";
        }

        // The whisper and @ fields are stored as given; medalImg is copied from App below, but
        // goodnum_type and isPotential are not set and stay 0.
        this.whisper_cmd = whisper_cmd;
        this.whisperToId = whisperToId;
        this.sendToName = sendToName;
        this.atString = atString;

        this.medalImg = App.medalImg;
    }

}
