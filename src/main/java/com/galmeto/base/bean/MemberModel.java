/*
 * Describes one member: id, display data, level strings, role flags, and invite and goddess card
 * counts. It is Serializable only; with no serialVersionUID declared, the runtime derives one from
 * the class's shape, so adding or removing fields changes it. Accessors are plain, except
 * getMedal_use, which turns a null medal into an empty string, and toString reports only some of
 * the fields.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * 每个成员信息
 */
public class MemberModel implements Serializable {
    /** 用户id*/
    private String uid;
    /** 用户头像*/
    private String avatar;

    private String xanchor;
    /** vip等级*/
    private String vip_level;

    private String medal_use;

    /**
     * Primitive fields default to false or 0 when never set, so an unset flag or count reads the
     * same as an explicit false or zero.
     */
    private boolean my_agent;
    /** 等级*/
    private String level;
    /** 昵称*/
    private String nickname;
    /** 置顶*/
    private int onTop;

    private int invitecount;

    private boolean ismanager;

    /**
     * Because the field name starts with is, its accessors are isLiveManage and setLiveManage, so
     * JavaBeans-style introspection sees a property named liveManage.
     */
    private boolean isLiveManage;

    private boolean invitestatus;

    private boolean is_viceAgent;

    //是否新代理
    private boolean isNewAgent;
    /**
     * 女神卡数量
     */
    private int goddessCards;
    /**
     * 女神卡label
     */
    private String goddessCardsLabel;


    /** 是否为真实用户 */
    private int is_realPeople;

    public String getAvatar() {
        return avatar;
    }

    public int getGoddessCards() {
        return goddessCards;
    }

    public String getGoddessCardsLabel() {
        return goddessCardsLabel;
    }

    public int getInvitecount() {
        return invitecount;
    }

    public int getIs_realPeople() {
        return is_realPeople;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Never returns null: a missing medal becomes an empty string, so callers can use the result
     * without a null check, while the setter still stores null as given.
     */
    public String getMedal_use() {
        if (medal_use == null) {
            return "";
        }
        return medal_use;
    }

    /**
     * This boolean getter uses the get prefix, unlike the is-prefixed flag getters.
     */
    public boolean getMy_agent() {
        return my_agent;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnTop() {
        return onTop;
    }

    public String getUid() {
        return uid;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getXanchor() {
        return xanchor;
    }

    public boolean isInvitestatus() {
        return invitestatus;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public boolean isLiveManage() {
        return isLiveManage;
    }

    public boolean isNewAgent() {
        return isNewAgent;
    }

    public boolean is_viceAgent() {
        return is_viceAgent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGoddessCards(int goddessCards) {
        this.goddessCards = goddessCards;
    }

    public void setGoddessCardsLabel(String goddessCardsLabel) {
        this.goddessCardsLabel = goddessCardsLabel;
    }

    public void setInvitecount(int invitecount) {
        this.invitecount = invitecount;
    }

    public void setInvitestatus(boolean invitestatus) {
        this.invitestatus = invitestatus;
    }

    public void setIs_realPeople(int is_realPeople) {
        this.is_realPeople = is_realPeople;
    }

    public void setIs_viceAgent(boolean is_viceAgent) {
        this.is_viceAgent = is_viceAgent;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLiveManage(boolean liveManage) {
        isLiveManage = liveManage;
    }

    public void setMedal_use(String medal_use) {
        this.medal_use = medal_use;
    }

    public void setMy_agent(boolean my_agent) {
        this.my_agent = my_agent;
    }

    public void setNewAgent(boolean newAgent) {
        isNewAgent = newAgent;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnTop(int onTop) {
        this.onTop = onTop;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    @Override
    public String toString() {
        // Log output is labelled MamberModel, so search for that spelling. Only seven fields
        // appear, and my_agent is quoted like a string, e.g. my_agent='true'.
        return "MamberModel{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", xanchor='" + xanchor + '\'' +
                ", vip_level='" + vip_level + '\'' +
                ", my_agent='" + my_agent + '\'' +
                ", onTop=" + onTop +
                ", ismanager=" + ismanager +
                '}';
    }
}
