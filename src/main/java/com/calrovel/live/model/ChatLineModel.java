/*
 * Holds one chat-list line as public fields and fills them in place for the standard lines.
 * setEnterRoomMedel, setExitRoomMedel and setRoomAnnounceModel set userAction and copy the sender
 * through setUser. They store the text twice, plain in normal_Msg and as MsgModel JSON in msg,
 * then return this for chaining. setVVipModel instead copies the user fields into a fresh line. An
 * enter line reads the current user from UserInfoManager and flags from App, so both must be set
 * up before it is built.
 */
package com.calrovel.live.model;

import com.calrovel.live.application.App;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;

import java.io.Serializable;

/**
 * One line of the live room chat list: the room IM message as the sender built it (see
 * MessageSender) or a line made locally. userAction is the message command (10 announcement, 260
 * chat, 261 entered, 262 left, 268 VIP entry, ...) and msg the JSON of a {@link MsgModel}
 * carrying the text.
 */
public class ChatLineModel implements Serializable {

    public int userAction;
    public int userId;
    public String nickName;
    public String headPic;
    public String msg;
    public String level;
    public String vipLevel;
    public String normal_Msg;
    /**
     * Boxed, so a message without the key leaves it null.
     */
    public Boolean isnewviplabel;
    public int isgoddesslabel;
    public int goddessEffects;
    public int whichEffect;
    public int goodnum_type;
    public int isPotential;
    public int newLabel;
    public int topPK;
    public int topPK_user;
    public int fans_level;
    public String fans_name;
    public int speak_type;
    /**
     * Colour of an announcement line (userAction 10).
     */
    public int announceType;

    /**
     * Fills this line as the current user's "entered the room" line (261), the same content the
     * enter message sends to the room. fans marks a true fan: the text says so and the fans badge
     * of enterModel is added. Returns this line.
     */
    public ChatLineModel setEnterRoomMedel(boolean fans, NewEnterModel enterModel, RoomInfoModel roomInfoModel) {
        userAction = 261;
        // Runs before the MsgModel is made, because the MsgModel takes level, nickName and
        // vipLevel from the fields filled here; a null current user leaves those fields unchanged.
        setUser(UserInfoManager.INSTANCE.getUserInfo());
        // Set after setUser, so App's value replaces the goodnum_type copied from the user.
        goodnum_type = App.goodnum_type;
        isPotential = App.isPotential ? 1 : 0;
        if (enterModel != null) {
            newLabel = enterModel.getNewLabel();
            // Without fans, or when enterModel has no fans data, the fans fields keep whatever
            // they held before.
            if (fans && enterModel.getFans() != null) {
                fans_level = enterModel.getFans().getFans_level();
                fans_name = enterModel.getFans().getFans_Name();
                speak_type = enterModel.getFans().getSpeak_type();
            }
        }
        if (roomInfoModel != null) {
            topPK = roomInfoModel.getTopPK();
            topPK_user = roomInfoModel.getTopPK_user();
        }
        normal_Msg = fans ? "真爱粉进入了直播间" : "进入了直播间";
        MsgModel model = new MsgModel();
        // Built from the fields just set, so with a null current user the MsgModel gets whatever
        // level, nickname and vip level the line already held.
        model.MsgMode(level, normal_Msg, nickName, vipLevel, goodnum_type);
        msg = JsonUtil.getInstance().toJson(model);
        return this;
    }

    /**
     * Fills this line as user's "left the room" line (262) with the given fans badge. Returns
     * this line.
     */
    public ChatLineModel setExitRoomMedel(UserInfoModel user, int fansLevel, String fansName) {
        userAction = 262;
        // A null user leaves the identity fields as they were, while the fans fields and the text
        // are still set.
        setUser(user);
        fans_level = fansLevel;
        fans_name = fansName;
        normal_Msg = "离开了直播间";
        msg = JsonUtil.getInstance().toJson(new MsgModel(level, vipLevel, normal_Msg, ""));
        return this;
    }

    /**
     * Fills this line as a room announcement (10) with the given text and colour type. Returns
     * this line.
     */
    public ChatLineModel setRoomAnnounceModel(String text, int announceType) {
        // No user data is set, so an announcement line keeps any user fields it already had.
        userAction = 10;
        this.announceType = announceType;
        normal_Msg = text;
        msg = JsonUtil.getInstance().toJson(new MsgModel(text));
        return this;
    }

    /**
     * A new VIP entry (268) model for this line's user, as the VIP entry message sends it:
     * whichEffect picks the entrance animation. This line is left unchanged.
     */
    public ChatLineModel setVVipModel() {
        // A separate copy is built, so this line's userAction and msg stay as they are.
        ChatLineModel vip = new ChatLineModel();
        vip.userAction = 268;
        vip.userId = userId;
        vip.nickName = nickName;
        vip.headPic = headPic;
        vip.level = level;
        vip.vipLevel = vipLevel;
        vip.isnewviplabel = isnewviplabel;
        vip.isgoddesslabel = isgoddesslabel;
        vip.goddessEffects = goddessEffects;
        vip.whichEffect = whichEffect;
        vip.goodnum_type = goodnum_type;
        MsgModel model = new MsgModel();
        // The MsgModel text is empty; only the user and effect fields carry content.
        model.MsgMode(level, "", nickName, vipLevel, goodnum_type);
        vip.msg = JsonUtil.getInstance().toJson(model);
        return vip;
    }

    /**
     * Copies the user's identity and label fields. A null user is ignored, so the fields keep
     * their earlier values.
     */
    private void setUser(UserInfoModel user) {
        if (user == null) {
            return;
        }
        userId = user.getUid();
        nickName = user.getNickname();
        headPic = user.getAvatar();
        level = user.getLevel();
        vipLevel = user.getVip_level();
        isnewviplabel = user.getIsnewviplabel();
        isgoddesslabel = user.getIsgoddesslabel();
        goddessEffects = user.getGoddessEffects();
        whichEffect = user.getWhichEffect();
        goodnum_type = user.getGoodnum_type();
    }
}
