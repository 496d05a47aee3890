/*
 * Singleton facade the app calls for IM work: logging in and out, creating, joining and leaving
 * groups, and sending room events such as likes, gifts, danmu, kicks and admin actions. A typical
 * method returns early when a required id is null, prefixes room, group or user ids with
 * TCUtils.addImPrefix and hands everything to the shared IMManager singleton. Send methods given
 * no callback substitute one that logs errors under the ImEngineCall tag and ignores success.
 * sendQuitLive is the exception, because its fallback does nothing. init2 and
 * registerTCLoginCallback go to IMInitialize instead of IMManager.
 */
package com.galmeto.imengine;

import android.text.TextUtils;

import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.SdkConfig;
import com.galmeto.im.UserinfoProvider;
import com.galmeto.im.call.AddFriendListener;
import com.galmeto.im.call.CreateGroupListener;
import com.galmeto.im.call.GetGropInfoCallback;
import com.galmeto.im.call.GroupDeleteListener;
import com.galmeto.im.call.ImLoginListener;
import com.galmeto.im.call.ImLogoutListener;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.im.call.QuitGroupListener;
import com.galmeto.im.call.TCChatPrivateListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.im.call.UpdateGroupInfoListener;
import com.galmeto.im.manager.IMInitialize;
import com.galmeto.im.manager.IMManager;
import com.galmeto.im.msg.IMMessage;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class ImEngine {

    /**
     * Published through double-checked locking in getInstance. volatile ensures a thread that
     * skips the lock sees a fully constructed engine rather than a partly built one.
     */
    private volatile static ImEngine instance;

    /**
     * Set once in the private constructor from IMManager.getInstance(). Every instance method
     * except init2 and registerTCLoginCallback goes through it.
     */
    protected IMManager imManager;

    private ImEngine() {
        if (imManager == null) {
            imManager = IMManager.getInstance();
        }
    }

    /**
     * Tag for the fallback callbacks' error logs; being anonymous inner classes, they read it
     * through ImEngine.this.
     */
    private String logTag = "ImEngineCall";


    public void joinGroup(String GroupId, JoinGroupListener joinGroupListener) {
        // Returning early means the listener is never called, so a caller waiting on it gets
        // neither success nor failure.
        if (GroupId == null) {
            return;
        }
        // Callers pass the bare group id; IMManager only ever receives the prefixed form.
        GroupId = TCUtils.addImPrefix(GroupId);
        imManager.joinGroup(GroupId, joinGroupListener);
    }

    /**
     * Both ids are required, but only roomId is prefixed; anchorId reaches IMManager exactly as
     * given.
     */
    public void sendAttentionAnchor(String roomId, String anchorId, TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null || anchorId == null) {
            return;
        }
        // Substituting a callback here means IMManager always receives a non-null callback from
        // this method. On failure the error code and message are logged, and success is ignored.
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendAttentionAnchor(roomId, anchorId, timCallBack);
    }

    /**
     * Only the room id is needed; a null roomId drops the like silently.
     */
    public void sendFirstLike(String roomId, TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null) {
            return;
        }
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendFirstLike(roomId, timCallBack);
    }

    public void sendQuitLive(String roomId, TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null) {
            return;
        }
        // This fallback neither logs nor acts, so without a caller-supplied callback a failed quit
        // notice goes unreported.
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {

                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendQuitLive(roomId, timCallBack);
    }

    public void sendVIPInter(String roomId, TIMValueCallBack<TIMMessage> timCallBack) {
        // TextUtils.isEmpty rejects an empty roomId as well as null, while the neighbouring send
        // methods only reject null.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendVIPInter(roomId, timCallBack);
    }

    /**
     * Both ids must be non-null, but only roomId is prefixed; userId goes to sendkickingPlayer
     * unchanged.
     */
    public void sendKickingPlayer(String roomId, String userId, TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null || userId == null) {
            return;
        }

        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendkickingPlayer(roomId, userId, timCallBack);
    }


    /**
     * The outer check skips locking once the engine exists. The inner check, taken under the class
     * lock, stops two threads that both saw null from each building an engine.
     */
    public static ImEngine getInstance() {
        if (instance == null) {
            synchronized (ImEngine.class) {
                if (instance == null)
                    instance = new ImEngine();
            }
        }
        return instance;
    }


    /**
     * Sends a room-wide admin notice carrying only the prefixed room id.
     */
    public void sendAdministratorSealNumber(String roomId, TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null) {
            return;
        }

        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendAdministratorSealNumber(roomId, timCallBack);
    }

    /**
     * Same shape as sendAdministratorSealNumber, routed to IMManager.sendAdministratorShutup.
     */
    public void sendAdministratorShutup(String roomId, TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null) {
            return;
        }

        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendAdministratorShutup(roomId, timCallBack);
    }


    /**
     * Only roomId is checked; msg may be null when it is forwarded with the prefixed room id.
     */
    public void sendDanmu(String roomId, String msg, TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null) {
            return;
        }
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendDanmu(roomId, msg, timCallBack);
    }


    /**
     * As in sendDanmu, the msg payload is forwarded without a null check.
     */
    public void sendGiftAnim(String roomId, String msg, TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null) {
            return;
        }
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendGiftAnim(roomId, msg, timCallBack);
    }

    public void sendShareLive(String roomId, String msg, TIMValueCallBack<TIMMessage> timCallBack) {
        // Unlike sendDanmu and sendGiftAnim, a null msg also stops the send here.
        if (roomId == null || msg == null) {
            return;
        }
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendShareLive(roomId, msg, timCallBack);
    }

    /**
     * userId is the only argument checked and is passed unprefixed, while roomId gets the IM
     * prefix.
     */
    public void sendAdministratorKickingPlayer(String roomId, String userId,
                                               TIMValueCallBack<TIMMessage> timCallBack) {
        if (userId == null) {
            return;
        }

        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendAdministratorkickingPlayer(roomId, userId, timCallBack);
    }


    /**
     * Keeps no listener state of its own; removal happens entirely in the shared IMManager.
     */
    public void removeSystemListener() {
        imManager.removeSystemListener();
    }


    /**
     * Order kept here: the config and the user info provider are set on the IMInitialize singleton
     * before init is called with the context cached in AppCache.
     */
    public void init2(SdkConfig sdkConfig, UserinfoProvider userinfoProvider) {
        IMInitialize.getInstance().setSdkConfig(sdkConfig);
        IMInitialize.getInstance().setUserinfoProvider(userinfoProvider);
        IMInitialize.getInstance().init(AppCache.getContext());
    }

    public void removeMessageListener() {
        imManager.removeMessageListener();
    }

    /**
     * 申请加入到大群
     */
    public void onTimLoginSuccess() {
        imManager.applyJoinBigGroup();
    }

    /**
     * The identifier gets the same IM prefix as room ids, so the account name the IM layer sees is
     * the prefixed id. userSig is passed as given.
     */
    public void imLogin(String identifier, String userSig, ImLoginListener imLoginListener) {
        if (identifier == null || userSig == null) {
            return;
        }
        identifier = TCUtils.addImPrefix(identifier);
        imManager.imLogin(identifier, userSig, imLoginListener);
    }

    public void imLogout(ImLogoutListener imLogoutListener) {
        imManager.imLogout(imLogoutListener);
    }

    public void setNickName(String nickName, TIMCallBack timCallBack) {
        imManager.setNickName(nickName, timCallBack);
    }

    /**
     * Both the leader id and the group name go through addImPrefix, so the name IMManager receives
     * is the prefixed form of groupName.
     */
    public void createGroup(String leaderUserId, String groupName, CreateGroupListener createGroupListener) {
        if (leaderUserId == null || groupName == null) {
            return;
        }
        leaderUserId = TCUtils.addImPrefix(leaderUserId);
        groupName = TCUtils.addImPrefix(groupName);
        imManager.createGroup(leaderUserId, groupName, createGroupListener);
    }

    /**
     * 加入一个群聊im
     */

    public void joinChatGroup(String roomId, JoinGroupListener joinChatGroupListener) {
        if (roomId == null) {
            return;
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.joinChatGroup(roomId, joinChatGroupListener);
    }


    /**
     * A null groupId returns without calling the listener; otherwise the prefixed id is deleted.
     */
    public void deleteGroup(String groupId, GroupDeleteListener groupDeleteListener) {
        if (groupId == null) {
            return;
        }
        groupId = TCUtils.addImPrefix(groupId);
        imManager.deleteGroup(groupId, groupDeleteListener);
    }

    /**
     * A null roomId returns without calling the listener; otherwise the prefixed id is used to
     * leave.
     */
    public void quitGroup(String roomId, QuitGroupListener quitGroupListener) {
        if (roomId == null) {
            return;
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.quitGroup(roomId, quitGroupListener);
    }


    /**
     * A null roomId skips prefixing but is still passed on to IMManager. Unlike the other methods,
     * this call is not cut short.
     */
    public void deleteConversation(String roomId) {
        if (roomId != null) {
            roomId = TCUtils.addImPrefix(roomId);
        }
        imManager.deleteConversation(roomId);
    }

    /**
     * The ids in the list are passed as given, with no prefixing or null check here.
     */
    public void getGroupInfo(List<String> guildIds, GetGropInfoCallback guildGroupInfoCallback) {
        imManager.getGropInfo(guildIds, guildGroupInfoCallback);
    }

    /**
     * roomId, role and value go to IMManager with no null check or prefix.
     */
    public void updateGroupInfo(String roomId, String role,
                                Object value,
                                UpdateGroupInfoListener updateGroupInfoListener) {
        imManager.updateGroupInfo(roomId, role, value, updateGroupInfoListener);
    }

    /**
     * Returns IMManager's answer directly; imGuildId is neither checked nor prefixed.
     */
    public boolean isGuildMsgUnDisturb(String imGuildId) {
        return imManager.isGuildMsgUnDisturb(imGuildId);
    }


    /**
     * A null id is ignored. As in isGuildMsgUnDisturb, the id is not prefixed before the flag is
     * passed on.
     */
    public void updateGuildMsgUnDisturb(String imGuildId, boolean b) {
        if (imGuildId == null) {
            return;
        }
        imManager.updateGuildMsgUnDisturb(imGuildId, b);
    }

    public void unionInvite(IMMessage imInviteMessage, String nickName, AddFriendListener successfulCallbak) {
        imManager.unionInvite(imInviteMessage, nickName, successfulCallbak);
    }

    /**
     * imGuildId and groupContext are required. guildGroupName may be null and, along with banned,
     * goes to IMManager unchanged; only imGuildId is prefixed.
     */
    public void sendBannedPost(String imGuildId, String groupContext,
                               boolean banned, String guildGroupName,
                               TIMValueCallBack<TIMMessage> timCallBack) {
        if (imGuildId == null || groupContext == null) {
            return;
        }

        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        imGuildId = TCUtils.addImPrefix(imGuildId);
        imManager.sendBannedPost(imGuildId, groupContext, banned, guildGroupName, timCallBack);
    }

    /**
     * enterModel and roomInfoModel are not checked and may be passed on as null.
     */
    public void sendEnterRoom(String roomId, NewEnterModel enterModel,
                              RoomInfoModel roomInfoModel,
                              TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null) {
            return;
        }
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendEnterRoom(roomId, enterModel, roomInfoModel, timCallBack);
    }

    /**
     * Only roomId is required and prefixed. Every other field, targetUserId included, reaches
     * IMManager as given.
     */
    public void sendMessage(String roomId, String callbackType,
                            String content,
                            String source,
                            String nickName, String targetUserId,
                            NewEnterModel enterModel,
                            RoomInfoModel roomInfoModel,
                            TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null) {
            return;
        }
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendMessage(roomId, callbackType, content, source, nickName, targetUserId,
                enterModel, roomInfoModel, timCallBack);
    }


    /**
     * Like sendAdministratorShutup but routed to sendAdministratorGlobalShutup; only the room id
     * is sent from here.
     */
    public void sendAdministratorGlobalShutup(String roomId, TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null) {
            return;
        }
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendAdministratorGlobalShutup(roomId, timCallBack);
    }

    /**
     * 后台关闭直播
     */


    public void sendAdministratorCloseRoom(String roomId, String closeSign, String callbackType,
                                           TIMValueCallBack<TIMMessage> timCallBack) {
        // closeSign and callbackType are forwarded unchecked; only a null roomId prevents the
        // close notice.
        if (roomId == null) {
            return;
        }

        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendAdministratorCloseRoom(roomId, closeSign, callbackType, timCallBack);
    }

    /**
     * 后台禁播功能
     */


    public void sendAdministratorBanned(String roomId, String userId, TIMValueCallBack<TIMMessage> timCallBack) {
        // userId goes through unchecked and unprefixed; only roomId is required and prefixed.
        if (roomId == null) {
            return;
        }

        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendAdministratoBanned(roomId, userId, timCallBack);
    }

    /**
     * type and message are passed straight through; only roomId is checked and prefixed.
     */
    public void sendInviteRequest(int type, String roomId, String message, TIMValueCallBack<TIMMessage> timCallBack) {
        if (roomId == null) {
            return;
        }
        if (timCallBack == null) {
            timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    LogUtil.tag(ImEngine.this.logTag).debug("code: " + code + "msg= " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
        }
        roomId = TCUtils.addImPrefix(roomId);
        imManager.sendInviteRequest(type, roomId, message, timCallBack);
    }


    /**
     * roomId is passed as given, without the IM prefix that the send methods add.
     */
    public void setRoomMsgListener(String roomId, TCChatRoomListener listener) {
        imManager.setRoomMsgListener(roomId, listener);
    }


    public void setChatPrivateListener( TCChatPrivateListener listener) {
        imManager.setChatPrivateListener(listener);
    }

    /**
     * Goes to IMInitialize rather than IMManager, with the callback and flag passed unchanged to
     * registTCLoginCallback.
     */
    public void registerTCLoginCallback(TIMCallBack timCallBack, boolean flag) {
        IMInitialize.getInstance().registTCLoginCallback(timCallBack, flag);
    }

}
