/*
 * Holds one bullet-comment message with its sender's id, nickname, avatar and level, the message
 * text, and type and flag fields, all as public mutable fields that also have getters and setters.
 * An instance comes from the no-argument constructor followed by setters, from the copy
 * constructor, or from Danmaku, which fills a new object from a UserInfoModel. Being Serializable,
 * it can pass through Java serialization.
 */
package com.calrovel.live.model;

import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.utils.TCUtils;

import java.io.Serializable;

/**
 * 弹幕交互类
 */
public class DanmakuEntity implements Serializable {

    /**
     * Danmaku stores here whatever TCUtils.addImPrefix returns for the uid's String.valueOf text,
     * so this is not the uid value as given by the UserInfoModel.
     */
    public String userId;
    public String nickName;
    public String headPic;

    public String msg;
    public String level;
    /**
     * A string rather than a boolean; Danmaku always stores the literal text "false" here.
     */
    public String location;
    public int type;
    public int freebarrage;

    public String danmuType;//弹幕类型

    public String agentId;//主播id

    /**
     * Copies seven fields from entity, with strings shared by reference; location, danmuType and
     * agentId are not copied and stay null in the new object. A null entity throws
     * NullPointerException at the first field read.
     */
    public DanmakuEntity(DanmakuEntity entity) {
        this.userId = entity.userId;
        this.nickName = entity.nickName;
        this.headPic = entity.headPic;
        this.msg = entity.msg;
        this.level = entity.level;
        this.type = entity.type;
        this.freebarrage = entity.freebarrage;
    }

    public DanmakuEntity() {
    }

    /**
     * An instance method that never reads this and returns a separate new entity, so the receiver
     * is left unchanged. For example, if model.getUid() returns 42, the prefix helper receives
     * "42". danmuType and agentId stay null, and a null model throws NullPointerException at the
     * first getter call.
     */
    public DanmakuEntity Danmaku(UserInfoModel model, String msg, int type,int frebarrage) {
        DanmakuEntity danmakuEntity = new DanmakuEntity();
        danmakuEntity.setHeadPic(model.getAvatar());
        danmakuEntity.setLevel(String.valueOf(model.getLevel()));
        danmakuEntity.setMsg(msg);
        danmakuEntity.setNickName(model.getNickname());
        danmakuEntity.setUserId(TCUtils.addImPrefix(String.valueOf(model.getUid())));
        danmakuEntity.setLocation("false");
        danmakuEntity.setType(type);
        danmakuEntity.setFreebarrage(frebarrage);
        return danmakuEntity;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getDanmuType() {
        return danmuType;
    }

    public int getFreebarrage() {
        return freebarrage;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setDanmuType(String danmuType) {
        this.danmuType = danmuType;
    }

    public void setFreebarrage(int freebarrage) {
        this.freebarrage = freebarrage;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // freebarrage, danmuType and agentId are left out of this text, so two entities that
        // differ only in those print the same.
        return "DanmakuEntity{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headPic='" + headPic + '\'' +
                ", msg='" + msg + '\'' +
                ", level='" + level + '\'' +
                ", location='" + location + '\'' +
                ", type=" + type +
                '}';
    }
}
