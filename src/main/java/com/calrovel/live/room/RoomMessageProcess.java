/*
 * Routes a live room's incoming group messages to one listener callback. receiveGroupSystemMsg
 * takes system notices, which come in two forms. A pipe-delimited share notice becomes a welcome
 * chat line. Any other notice is Base64-encoded JSON whose "type" picks a branch and whose
 * "msgBody" holds that branch's payload. receiveRoomGroupMsg takes room messages keyed by an
 * integer code, parses the text once as a ChatLineModel, and forwards either that model or the raw
 * text. Many branches compare a uid in the payload with the logged-in user from UserInfoManager,
 * so only the targeted user reacts; the three constructor fields are the only state.
 */
package com.calrovel.live.room;

import android.app.Application;
import android.content.Context;

import com.kding.cos.KdingCosManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.logger.LogUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.EggyDanmakuModel;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.model.MsgJinBoMode;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.model.PickDanmakuModel;
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.utils.string.security.Base64Utils;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.TCUtils;
import com.tencent.imsdk.TIMUserProfile;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its three constructor fields the class keeps no state, so each call is handled on the
 * caller's thread and produces at most one listener call; no message is queued or remembered
 * between calls.
 */
@NBSInstrumented
public class RoomMessageProcess {

    /**
     * Receives every decoded event; most branches check it for null and skip the call, so a null
     * listener turns most messages into no-ops.
     */
    private RoomGroupMsgListener roomGroupMsgListener;
    /**
     * Used for string resources in receiveRoomGroupMsg and cast to Application for the
     * normal_UPLOG log upload, so for that message it must be an Application; a failed cast is
     * swallowed by the outer catch in receiveGroupSystemMsg.
     */
    private Context context;
    /**
     * Compared with the current user's id in normal_forceOffline type "1", so that branch acts
     * only when the room belongs to the user.
     */
    private String chatRoomId;

    public RoomMessageProcess(Context context, RoomGroupMsgListener roomGroupMsgListener, String roomId) {
        this.roomGroupMsgListener = roomGroupMsgListener;
        this.context = context;
        this.chatRoomId = roomId;
    }

    /***
     *  分享欢迎
     * ***/
    private void welcome(String sharenickname, int type) {
        // Only userAction and nickName are set; type is the share-source code chosen in
        // receiveGroupSystemMsg (255, 256 or 257).
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = type;
        chatLineModel.nickName = sharenickname;
        if (roomGroupMsgListener != null) {
            roomGroupMsgListener.addChatLine(chatLineModel);
        }
    }

    /***
     *  群系统的消息
     * ***/
    public void receiveGroupSystemMsg(String senderID, String systemMsg) {
        LogUtil.tag("IMLOG:  ").debug("群系统消息 receiveGroupSystemMsg-->---" + senderID);
        // Any exception thrown while decoding, parsing, casting or calling the listener is caught
        // at the end of this block and only printed, so a malformed notice is dropped and never
        // reaches the IM callback.
        try {
            // 分享消息格式：平台|昵称|内容，其余为Base64编码的JSON

            if (!senderID.contains("|")) {
                // Without a pipe, senderID is treated as the payload itself rather than as an
                // account id; text that is not Base64 is dropped silently.
                if (!Base64Utils.isBase64(senderID)) return;
                byte[] result = Base64Utils.decode(senderID);
                // Stays null only if the charset lookup fails, and UTF-8 is always available on
                // the JVM.
                String sender = null;
                try {
                    sender = new String(result, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    // Parse failures throw JSONException, caught below, which drops the notice.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(sender);
                    // optString returns "" for a missing key, so a notice without a type falls to
                    // default, and a missing msgBody gives "", which fails to parse in the
                    // branches that parse it.
                    String type = jsonObject.optString("type");
                    String msgBody = jsonObject.optString("msgBody");
                    switch (type) {
                        case "normal_roomShowNewshell":
                            // Written to a static field on App, so the value is global and
                            // outlives this room.
                            App.newshell = NBSJSONObjectInstrumentation.init(msgBody).optInt("room_show_newshell");
                            break;
                        case "normal_lostRaidersStart":  //活动开始
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.startAndEndRaiderMsg(true);
                            }
                            break;
                        case "normal_topPKStartAndEnd":  //排位赛通知
                            JSONObject pkObject = NBSJSONObjectInstrumentation.init(msgBody);
                            String title = pkObject.optString("title");
                            String pktext = pkObject.optString("msg");
                            // The start flag is read from the "time" key; optInt gives 0 when it
                            // is absent.
                            int isStart = pkObject.optInt("time");
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.pkTopRaceMessage(title, pktext, isStart);
                            }
                            break;
                        case "normal_lostRaidersEnd":  //活动结束
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.startAndEndRaiderMsg(false);
                            }
                            break;
                        case "normal_BigRedPackets":  //掉入红包
                            // A body that maps to no model gives null and is skipped, as in the
                            // other fromJson branches.
                            RedEnvelopeModel redEnvelopeModel = JsonUtil.getInstance().fromJson(msgBody, RedEnvelopeModel.class);
                            if (redEnvelopeModel != null && roomGroupMsgListener != null) {
                                roomGroupMsgListener.addRedEnvelopeDanmu(redEnvelopeModel);
                            }
                            break;
                        case "normal_bigGrab":
                            AllWorldModel allWorldModel = JsonUtil.getInstance().fromJson(msgBody, AllWorldModel.class);
                            if (allWorldModel != null) {
                                // normal_bigGrab gets type 1 and true as the first argument of
                                // addTopDanmu; normal_luckGrab below gets type 2 and false, so the
                                // listener can tell them apart.
                                allWorldModel.setType(1);
                                roomGroupMsgListener.addTopDanmu(true, allWorldModel);
                            }
                            break;
                        case "normal_luckGrab":  //幸运中奖
                            AllWorldModel cnBean = JsonUtil.getInstance().fromJson(msgBody, AllWorldModel.class);
                            if (cnBean != null) {
                                cnBean.setType(2);
                                roomGroupMsgListener.addTopDanmu(false, cnBean);
                            }
                            break;
                        case "normal_GoddessLottery":  //女神抽奖
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.goddessRewardMessage(msgBody, false);
                            }
                            break;
                        case "normal_KissLottery":  //接吻抽奖
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.goddessKissMessage(msgBody);
                            }
                            break;
                        case "normal_GoddessPrice":
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.goddessRewardMessage(msgBody, true);
                            }
                            break;
                        case "normal_broadcast":  //全区弹幕
                            // The broadcast is copied field by field into a DanmakuEntity of type
                            // 1 and sent with true, while room text danmaku (code 258) arrives
                            // with type 0 and false.
                            AllDanmuModel allDanmuModel = JsonUtil.getInstance().fromJson(msgBody, AllDanmuModel.class);
                            if (allDanmuModel != null) {
                                DanmakuEntity danmakuEntity = new DanmakuEntity();
                                danmakuEntity.setHeadPic(allDanmuModel.getAvatar());
                                danmakuEntity.setMsg(allDanmuModel.getContents());
                                danmakuEntity.setUserId(allDanmuModel.getUid());
                                danmakuEntity.setLevel(allDanmuModel.getLevel());
                                danmakuEntity.setNickName(allDanmuModel.getNickname());
                                danmakuEntity.setType(1);
                                if ( roomGroupMsgListener != null) {
                                    roomGroupMsgListener.addQuanzhanDanmu(true, danmakuEntity);
                                }
                            }
                            break;
                        case "normal_viphonor":  //贵族弹幕
                            AllDanmuModel allDanmuNobleModel = JsonUtil.getInstance().fromJson(msgBody, AllDanmuModel.class);
                            if (allDanmuNobleModel != null) {
                                DanmakuEntity danmakuEntity = new DanmakuEntity();
                                // Here the payload avatar is joined onto AppConfig.apiHost, while
                                // normal_broadcast uses it unchanged.
                                danmakuEntity.setHeadPic(AppConfig.apiHost + allDanmuNobleModel.getAvatar());
                                danmakuEntity.setMsg(allDanmuNobleModel.getContents());
                                danmakuEntity.setUserId(allDanmuNobleModel.getUid());
                                danmakuEntity.setLevel(allDanmuNobleModel.getLevel());
                                danmakuEntity.setNickName(allDanmuNobleModel.getNickname());
                                danmakuEntity.setType(1);
                                // The "viphonor" tag marks the entity, and both the parsed model
                                // and the entity go to addDanmu.
                                danmakuEntity.setDanmuType("viphonor");
                                if (roomGroupMsgListener != null) {
                                    roomGroupMsgListener.addDanmu(allDanmuNobleModel, danmakuEntity);
                                }
                            }

                            break;
                        case "normal_endLive":  //主播下线
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.anchorOffLine(msgBody);
                            }
                            break;
                        case "normal_UPLOG":  //log上传
                            JSONObject logOpenRoom = NBSJSONObjectInstrumentation.init(msgBody);
                            // The payload uid carries the IM prefix, so it is compared with
                            // addImPrefix of our own id; only the device of the named user uploads
                            // its logs.
                            String accountLogInventoryId = logOpenRoom.optString("uid");
                            logOpenRoom.optString("type");
                            if (accountLogInventoryId.equals(TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString()))) {
                                KdingCosManager.uploadLogs((Application) context, UserInfoManager.INSTANCE.getUserIdtoString());
                            }
                            break;
                        case "normal_forceOffline": //管理员封停账号：仅封停用户本身
                            LogUtil.tag("IMLOG:  ").debug("normal_forceOffline---" + msgBody);
                            JSONObject object = NBSJSONObjectInstrumentation.init(msgBody);
                            String userId = object.optString("uid");
                            String type2 = object.optString("type");
                            String contents = object.optString("contents");
                            long endTime = object.optLong("endTime");
                            // Here the prefix is stripped from the payload uid instead of added to
                            // ours, so the comparison runs on plain ids.
                            if (TCUtils.delImPrefixForString(userId).equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                // "0" bans the account, "1" bans live streaming but is applied
                                // only in the user's own room, and "2" closes the room via
                                // offLine; any other value is ignored. endTime is 0 when absent
                                // and is passed only for "1".
                                if (type2.equals("0")) {
                                    roomGroupMsgListener.adminBanAccount(contents);
                                } else if (type2.equals("1")) {   //仅在自己的直播间才处理
                                    if (UserInfoManager.INSTANCE.getUserIdtoString().equals(chatRoomId)) {
                                        roomGroupMsgListener.adminBan(contents, endTime);
                                    }
                                } else if (type2.equals("2")) {   //管理员封停房间
                                    roomGroupMsgListener.offLine(contents);
                                }
                            }
                            break;
                        case "normal_REDPOINT":  //显示小红点
                            JSONObject showRedPoint = NBSJSONObjectInstrumentation.init(msgBody);
                            String uid = showRedPoint.optString("uid");
                            boolean isRest = showRedPoint.optBoolean("is_rest");
                            // "all" reaches every user; the break leaves the switch, so the
                            // per-user check below is skipped.
                            if (uid.equals("all")) {
                                if (roomGroupMsgListener != null) {
                                    roomGroupMsgListener.showRedPoint(isRest);
                                }
                                break;
                            }
                            // Otherwise only the user whose prefix-stripped uid matches ours sees
                            // the red point; is_rest is forwarded as the flag.
                            if (roomGroupMsgListener != null && TCUtils.delImPrefixForString(uid).equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                roomGroupMsgListener.showRedPoint(isRest);
                            }
                            break;
                        case "normal_RESETFREEGRAB":   //重设freeGiftBean
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.reSetFreeGift(msgBody);
                            }
                            break;
                        case "normal_UserLuckValue":   //用户幸运值
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.eggyLuckValue(msgBody);
                            }
                            break;
                        case "normal_FULL_SERVICE_GAME_CCM":   //小蜜蜂游戏用户幸运值
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.beeLuckValue(msgBody);
                            }
                            break;
                        case "normal_setnospeaking": //超管操作解禁/禁播
                            JSONObject noSpeak = NBSJSONObjectInstrumentation.init(msgBody);
                            String uids = noSpeak.optString("uid");
                            String type1 = noSpeak.optString("type");
                            // Only "cancelglobal" lifts the ban; any other type, or none, is
                            // treated as a ban, so a type of "global" calls ackstageBan(true).
                            if (uids.equals(TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString()))) {
                                if (type1.equals("cancelglobal")) {  //解禁
                                    if (roomGroupMsgListener != null) {
                                        roomGroupMsgListener.ackstageBan(false);
                                    }
                                } else {
                                    if (roomGroupMsgListener != null) {
                                        roomGroupMsgListener.ackstageBan(true);
                                    }
                                }
                            }
                            break;
                        case "normal_sendMsgtoUser": //直播监察
                            LogUtil.tag("IMLOG:  ").debug("直播监察-->---");
                            JSONObject msgToUserObject = NBSJSONObjectInstrumentation.init(msgBody);
                            String uid1 = msgToUserObject.optString("uid");
                            String contents1 = msgToUserObject.optString("contents");
                            // No uid filter is applied here; uid and contents go to the listener
                            // as read.
                            roomGroupMsgListener.liveMonitoring(uid1, contents1);
                            break;
                        case "normal_outLiveSendMsg": //退出直播间
                            JSONObject jsonObjec = NBSJSONObjectInstrumentation.init(msgBody);
                            UserInfoModel owner = new UserInfoModel();
                            // parseInt needs a numeric uid; a missing key gives "" and throws
                            // NumberFormatException, which the outer catch swallows, dropping the
                            // exit notice.
                            owner.setUid(Integer.parseInt(jsonObjec.optString("uid")));
                            owner.setNickname(jsonObjec.optString("nickname"));
                            owner.setLevel(jsonObjec.optString("level"));
                            owner.setVip_level(jsonObjec.optString("vipLevel"));
                            owner.setGoodnum_type(jsonObjec.optInt("goodnum_type"));
                            owner.setIsnewviplabel(jsonObjec.optBoolean("isnewviplabel"));
                            owner.setIsgoddesslabel(jsonObjec.optInt("isgoddesslabel"));
                            owner.setIsgoddesslabel(jsonObjec.optInt("isgoddesslabel"));
                            owner.setIsgoddesslabel(jsonObjec.optInt("isgoddesslabel"));
                            // Fan level and fan name sit beside the user fields and are passed
                            // separately, with systemMsg as the extra info.
                            int fanlevel = jsonObjec.optInt("fans_level");
                            String fanname = jsonObjec.optString("fans_name");
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.MembersOffline(owner, fanlevel, fanname, systemMsg);
                            }
                            break;
                        case "normal_pickGoddessFloating":  //拾取弹幕
                            GoddessDanmakuModel pickGoddessModel = JsonUtil.getInstance().fromJson(msgBody, GoddessDanmakuModel.class);
                            if (pickGoddessModel != null && roomGroupMsgListener != null) {
                                // The flag 1 marks floating-pickup danmaku; the award branch below
                                // sets 0, and both go to the same addGoddessRewardDanmu.
                                pickGoddessModel.setIsPickDanmaku(1);
                                roomGroupMsgListener.addGoddessRewardDanmu(pickGoddessModel);
                            }
                            break;
                        // Kiss and goddess award notices share one handler and produce identical
                        // models.
                        case "normal_KissAwardMsg":
                        case "normal_GoddessAwardMsg":  //女神/接吻奖励弹幕
                            GoddessDanmakuModel goddessAwardModel = JsonUtil.getInstance().fromJson(msgBody, GoddessDanmakuModel.class);
                            if (goddessAwardModel != null && roomGroupMsgListener != null) {
                                goddessAwardModel.setIsPickDanmaku(0);
                                roomGroupMsgListener.addGoddessRewardDanmu(goddessAwardModel);
                            }
                            break;
                        case "normal_smashEgg":  //砸蛋弹幕
                            EggyDanmakuModel eggyDanmakuModel = JsonUtil.getInstance().fromJson(msgBody, EggyDanmakuModel.class);
                            if (eggyDanmakuModel != null && roomGroupMsgListener != null) {
                                roomGroupMsgListener.addEggyRewardDanmu(eggyDanmakuModel);
                            }
                            break;
                        case "normal_waplogin":
                            // This uid is compared raw with our plain id, without adding or
                            // stripping the IM prefix.
                            if (NBSJSONObjectInstrumentation.init(msgBody).optString("uid").equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                roomGroupMsgListener.waplogin();
                            }
                            break;
                        case "normal_pickGoddessAward":
                            // The reward count is 0 when the "goddess" key is absent.
                            int goddessCount = NBSJSONObjectInstrumentation.init(msgBody).optInt("goddess");
                            roomGroupMsgListener.openPickGoddessReward(goddessCount);
                            break;
                        // These PK notices are ignored here, the same as unknown types.
                        case "normal_pkprocess":
                        case "normal_pkfinal":
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // split takes a regex, so the pipe is escaped. Exactly three parts are required:
                // the second names the source and the third is the nickname, e.g. "x|qq|Tom" calls
                // welcome("Tom", 256). Trailing empty parts are dropped by split, so "x|qq|" gives
                // length 2 and returns.
                String[] shreType = senderID.split("\\|");
                if (shreType.length != 3) return;
                // A source other than the three listed produces nothing.
                switch (shreType[1]) {
                    case "weixin":  //分享来源：微信/qq/微博
                        welcome(shreType[2], 255);
                        break;
                    case "qq":
                        welcome(shreType[2], 256);
                        break;
                    case "weibo":
                        welcome(shreType[2], 257);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     *  群消息回调处理
     * ***/
    public void receiveRoomGroupMsg(int _msgType, String _msg, TIMUserProfile _sender, String systemMsg) {
        // Default text saying the live ban was lifted; it is what adminBan receives in code 270
        // operation 3 or code 269 when the ban is non-global and headPic is "0".
        String msg = "您已经被超管解除禁播";
        // Parsed for every code, even those that forward the raw text; it may be null for
        // unparseable text, and codes 260, 266 and 261 pass it on as is.
        ChatLineModel chatLineModel = com.quararen.json.JsonUtil.fromJson(_msg, ChatLineModel.class);
        // Our numeric id as a string, compared with chatLineModel.userId after string
        // concatenation, and with chatLineModel.msg for a kick.
        String userId = String.valueOf(UserInfoManager.INSTANCE.getUserId());
        switch (_msgType) {
            case 270:  //超管操作
                LogUtil.tag("IMLOG:  ").debug("超管操作-->---");
                if (chatLineModel == null) return;
                if (userId.equals("" + chatLineModel.userId)) {
                    String s = chatLineModel.msg;
                    int operType = -1;
                    // Maps the operation name in msg to a code from 0 to 3; any other text leaves
                    // -1, which matches no case below, so nothing happens.
                    switch (s) {
                        case "禁言":
                            operType = 0;
                            break;
                        case "封号":
                            operType = 1;
                            break;
                        case "踢人":
                            operType = 2;
                            break;
                        case "禁播":
                            operType = 3;
                            break;
                        default:
                            break;
                    }
                    String content = "";
                    switch (operType) {
                        case 0: // 禁言
                            // For a mute, nickName holds the scope flag and headPic the duration.
                            // A global mute with headPic "600" formats 600 / 60 = 10 into
                            // superManager_nospeek_time. A non-numeric headPic throws
                            // NumberFormatException, which this method does not catch.
                            if (chatLineModel.nickName.equals("是全局")) {
                                if (chatLineModel.headPic.equals("4294967296")) {
                                    content = context.getString(R.string.superManager_nospeek_tips);
                                } else {
                                    content = String.format(context.getString(R.string.superManager_nospeek_time), Integer.parseInt(chatLineModel.headPic) / 60);
                                }
                            } else {
                                // A mute whose scope text is not "是全局" always gets the fixed
                                // contact-official text, whatever headPic holds.
                                content = context.getString(R.string.superManager_link_official);
                            }
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.adminNoSpeak(content);
                            }
                            break;
                        case 1: // 封号
                            LogUtil.tag("IMLOG:  ").debug("封号-->---");
                            if (roomGroupMsgListener != null) {
                                // The account-ban text is fixed here, while normal_forceOffline
                                // type "0" forwards the contents from its payload.
                                roomGroupMsgListener.adminBanAccount("您的账号因违规被管理员封停! 如有问题请联系官方客服.");
                            }
                            break;
                        case 2: // 踢人
                            LogUtil.tag("IMLOG:  ").debug("踢人-->---");
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.adminKickUser();
                            }
                            break;
                        case 3: // 禁播
                            // A non-global live ban with headPic "1800" gives a 30-minute message.
                            // Any other nickName gives the generic text. endTime is always 0 on
                            // this path.
                            if (chatLineModel.nickName.equals("不是全局")) {
                                if (!chatLineModel.headPic.equals("0")) {
                                    msg = "您已经被超管禁播：" + Integer.valueOf(chatLineModel.headPic) / 60 + "分钟! 如有问题请咨询超管.";
                                }
                            } else {
                                msg = "您已经被超管禁播,如有问题请咨询超管";
                            }
                            roomGroupMsgListener.adminBan(msg, 0);
                            break;
                    }
                }
                break;
            case 257: // 直播间礼物接收
                GiftAnimationModel giftbodymodel = com.quararen.json.JsonUtil.fromJson(_msg, GiftAnimationModel.class);
                LogUtil.tag("IMLOG:  ").debug("礼物消息-->---");
                if (giftbodymodel != null) {
                    if (roomGroupMsgListener != null) {
                        // The uid is taken from the IM sender with the prefix removed and replaces
                        // any uid in the payload, so _sender must be non-null here.
                        giftbodymodel.setUid(TCUtils.delImPrefix(_sender.getIdentifier()));
                        roomGroupMsgListener.receiveGift(giftbodymodel);
                    }
                }
                break;
            case 258:  //直播间文字弹幕
                DanmakuEntity danmakuBody = com.quararen.json.JsonUtil.fromJson(_msg, DanmakuEntity.class);
                // Danmaku with no text are dropped before type 0 is set.
                if (danmakuBody == null || danmakuBody.msg == null || danmakuBody.msg.isEmpty()) {
                    return;
                }
                if (null != roomGroupMsgListener) {
                    danmakuBody.setType(0);
                    roomGroupMsgListener.addQuanzhanDanmu(false, danmakuBody);
                }
                break;
            case 260:  //直播间文字
            case 266:  //进入直播间
                if (null != roomGroupMsgListener) {
                    roomGroupMsgListener.addChatLine(chatLineModel);
                }
                break;
            case 261:  //用户加入
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.userJoined(chatLineModel);
                }
                break;
            case 262:
                if (roomGroupMsgListener != null) {
                    // The leaving user's id is passed as a string.
                    roomGroupMsgListener.userExit("" + chatLineModel.userId);
                }
                break;
            case 274: //禁言
                if (null != roomGroupMsgListener) {
                    roomGroupMsgListener.noSpeak(chatLineModel.msg);
                }
                break;
            case 267: //被踢出
                if (chatLineModel != null) {
                    // For a kick, msg carries the target user id, so only the kicked user is
                    // notified.
                    if (chatLineModel.msg.equals(userId)) {
                        if (roomGroupMsgListener != null) {
                            roomGroupMsgListener.kickMySelf();
                        }
                    }
                }
                break;

            // The codes from here through 91006 forward the raw message text unparsed, and the
            // listener decodes it.
            case 40001:  //粉丝团回调
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.fansGroupCheckMsg(_msg);
                }
                break;
            case 40002:  //粉丝团花粉回调
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.fansGroupPollenMsg(_msg);
                }
                break;
            case 50001:  //砸蛋奖励回调
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.eggyRewardMessage(_msg);
                }
                break;

            case 90006:  //PK开始通知
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.startPKGroupMessage(_msg);
                }
                break;
            case 90008:  //PK惩罚
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.pKPunishGroupMessage(_msg);
                }
                break;
            case 90009:  //PK结束回调
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.pKFinishGroupMessage(_msg);
                }
                break;
            case 90010:  //PK异常状态结束
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.pKUnusualFinishGroupMessage(_msg);
                }
                break;
            case 90018:  //PK再次开始通知
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.startPKAgainGroupMessage(_msg);
                }
                break;
            case 90011:  //PK进度回调
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.pKProgressGroupMessage(_msg);
                }
                break;
            case 90012:  //房间粉丝数改变
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.updateRoomFansNum(_msg);
                }
                break;
            case 91004:  //主播同意连麦
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.onReceiveLinkMicSureToMix(_msg);
                }
                break;
            case 91006:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.onReceiveLinkMicFinished();
                }
                break;

            // 90001 reports the anchor online and 90002 offline.
            case 90001:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.anchorOnLine(true);
                }
                break;
            case 90002:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.anchorOnLine(false);
                }
                break;
            case 276: //王座入场特效
                LogUtil.tag("IMLOG:  ").debug("enterEffects-->---");
                try {
                    // The "msg" field holds nested JSON text that is parsed again into MsgModel.
                    // getString throws when the key is absent, and that is caught and printed
                    // below.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(_msg);
                    String msgs = jsonObject.getString("msg");
                    MsgModel msgModel = JsonUtil.getInstance().fromJson(msgs, MsgModel.class);
                    if (msgModel == null) return;
                    roomGroupMsgListener.enterEffects(msgModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 268:  //贵族进场回调
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.vipEnter(_msg);
                }
                break;
            case 269:  //禁播回调
                // Same rule as operation 3 of code 270, but the scope and duration are read
                // through MsgJinBoMode getters.
                MsgJinBoMode jinBoMode = com.quararen.json.JsonUtil.fromJson(_msg, MsgJinBoMode.class);
                if (jinBoMode.getNickName().equals("不是全局")) {
                    if (!jinBoMode.getHeadPic().equals("0")) {
                        msg = "您已经被超管禁播：" + Integer.valueOf(jinBoMode.getHeadPic()) / 60 + "分钟! 如有问题请咨询超管.";
                    }
                } else {
                    msg = "您已经被超管禁播,如有问题请咨询超管";
                }
                roomGroupMsgListener.adminBan(msg, 0);
                break;

        }
    }

    /**
     * Implemented by the room screen; every method is called synchronously from one of the two
     * receive methods, each at most once per message.
     */
    public interface RoomGroupMsgListener {
        void adminBanAccount(String msg);

        /**
         * endTime comes from the payload for normal_forceOffline type "1" and is 0 on the code 270
         * and 269 paths.
         */
        void adminBan(String msg, long endTime);

        void offLine(String msg);

        void adminKickUser();

        void startAndEndRaiderMsg(boolean isStart);

        /**
         * isStart receives the payload's "time" value, 0 when absent.
         */
        void pkTopRaceMessage(String title, String msg, int isStart);

        void addGoddessRewardDanmu(GoddessDanmakuModel goddessDanmakuModel);

        /**
         * isPickRoom is true for normal_GoddessPrice and false for normal_GoddessLottery.
         */
        void goddessRewardMessage(String msg, boolean isPickRoom);

        void goddessKissMessage(String msg);

        void addEggyRewardDanmu(EggyDanmakuModel eggyDanmakuModel);

        void addRedEnvelopeDanmu(RedEnvelopeModel redEnvelopeModel);

        void addPickDanmu(PickDanmakuModel pickDanmakuModel);

        /**
         * isGift is true for server broadcast danmaku (entity type 1) and false for room text
         * danmaku (entity type 0).
         */
        void addQuanzhanDanmu(boolean isGift, DanmakuEntity danmakuEntity);

        /**
         * isTop is true for normal_bigGrab models (type 1) and false for normal_luckGrab models
         * (type 2).
         */
        void addTopDanmu(boolean isTop, AllWorldModel allWorldModel);

        void addDanmu(AllDanmuModel allDanmuModel, DanmakuEntity danmakuEntity);

        void liveMonitoring(String uid, String contents);

        /**
         * Receives share welcome lines, which have only userAction and nickName set, as well as
         * the parsed model for codes 260 and 266, which may be null.
         */
        void addChatLine(ChatLineModel chatLineModel);

        /**
         * 主播下播讯息
         */
        void anchorOffLine(String msg);

        /**
         * 关闭房间通知
         */

        void adminCloseRoom(String msg);

        void noSpeak(String msg);

        void adminNoSpeak(String msg);

        void kickMySelf();

        /**
         * The gift model's uid has already been replaced with the prefix-stripped sender id.
         */
        void receiveGift(GiftAnimationModel giftBean);

        void userJoined(ChatLineModel chatLineModel);

        void userExit(String userId);

        /**
         * isRead receives the payload's is_rest value.
         */
        void showRedPoint(boolean isRead);

        void reSetFreeGift(String freeGiftBean);

        void eggyRewardMessage(String msg);

        void eggyLuckValue(String msg);

        void beeLuckValue(String msg);

        void fansGroupCheckMsg(String msg);

        void fansGroupPollenMsg(String msg);

        void pKPunishGroupMessage(String msg);

        void startPKGroupMessage(String msg);

        void pKFinishGroupMessage(String msg);

        void pKUnusualFinishGroupMessage(String msg);

        void startPKAgainGroupMessage(String msg);

        void pKProgressGroupMessage(String msg);

        void updateRoomFansNum(String msg);

        void onReceiveLinkMicSureToMix(String revMsg);

        void onReceiveLinkMicFinished();

        /**
         * fan_level and nickname receive the payload's fans_level and fans_name, and extraInfo the
         * systemMsg argument.
         */
        void MembersOffline(UserInfoModel user, int fan_level, String nickname, String extraInfo);

        /**
         * addRewardCount is the payload's "goddess" value, 0 when absent.
         */
        void openPickGoddessReward(int addRewardCount);

        /**
         * isOpen is false only for a "cancelglobal" notice and true for every other type.
         */
        void ackstageBan(boolean isOpen);

        /**
         * isOnLine is true for code 90001 and false for code 90002.
         */
        void anchorOnLine(boolean isOnLine);

        void enterEffects(MsgModel msgModel);  //王座进场特效

        void vipEnter(String msg);    //贵族进场回调

        void waplogin();
    }
}
