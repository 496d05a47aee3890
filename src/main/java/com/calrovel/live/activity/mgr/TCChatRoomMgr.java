/*
 * Singleton bridge between the app and the IM SDK's group chat: it joins and leaves room groups,
 * turns outgoing room actions into JSON text or custom elements, and turns incoming elements back
 * into listener callbacks. Joining a room through joinGroupWithLogin or joinGroup must come first,
 * because only a successful join stores the conversation that sendMessage writes to. Until then
 * every send is dropped without invoking its callback. Incoming batches arrive through
 * onNewMessages, pass a shared rate limiter and an own-sender filter, then wait for the sender
 * profile before being dispatched by element type. The chat-room listener, the system listener,
 * the current and joined group ids and the conversation are shared mutable state touched by both
 * the sending and the receiving side.
 */
package com.calrovel.live.activity.mgr;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.calrovel.live.activity.base.TCFrequeControl;
import com.calrovel.live.application.App;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.utils.DebugLogs;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.call.GetGropInfoCallback;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 房间IM通道的消息通知
 */
@NBSInstrumented
public class TCChatRoomMgr implements TIMMessageListener {
    public static final String TAG = TCChatRoomMgr.class.getSimpleName();
    /**
     * Static limiter assigned in the constructor, so every construction replaces the instance that
     * all TCChatRoomMgr objects share.
     */
    private static TCFrequeControl cmdFrequencyControl;
    /**
     * Consulted once per incoming element in handleMessages; when tryAcquire refuses, the rest of
     * that message's elements are skipped.
     */
    private static TCFrequeControl msgFrequencyControl;
    /**
     * Eagerly created instance returned by getInstance; the constructor stays public, and calling
     * it again replaces both static limiters for this instance too.
     */
    private static TCChatRoomMgr sInstance = new TCChatRoomMgr();
     /**
      * Receives room events and send results; it is package-visible and is nulled by destroy and
      * by either outcome of dismissGroup, so every use checks it for null first.
      */
     TCChatRoomListener chatRoomListener;
     /**
      * Assigned only after the big-group rejoin in setSystemMessageListener succeeds; read when a
      * custom-info group system element arrives.
      */
     SystemMessageListener systemMessageListener;

    /**
     * 当前正在加入的群id
     */
    private String groupId;

    /**
     * 已成功加入的群id
     */
    private String joinedGroupId;
    /**
     * Set only in joinGroup's success callback and cleared by destroy; sendMessage does nothing
     * while it is null.
     */
    private TIMConversation conversation;

    /**
     * IM管理类
     */
    private TIMManager imManager;

    /**
     * Limiter values go straight to TCFrequeControl.setLimit, and their meaning lives in that
     * class; the cached IM manager is used for listener registration, conversations and login
     * checks.
     */
    public TCChatRoomMgr() {
        cmdFrequencyControl = new TCFrequeControl();
        cmdFrequencyControl.setLimit(10, 1);

        msgFrequencyControl = new TCFrequeControl();
        msgFrequencyControl.setLimit(20, 1);

        imManager = TIMManager.getInstance();
    }

    public static TCChatRoomMgr getInstance() {
        return sInstance;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //                                  事件通知
    //
    ////////////////////////////////////////////////////////////////////////////////

    public void sendCmd(int cmd, String text, UserInfoModel author) {
        // The argument order changes here: text moves after author to match sendUserActionCmd,
        // which builds the body through sendUserMessage and reports through onSendResult.
        this.sendUserActionCmd(cmd, author, text);
    }

    /**
     * Routes to sendUserFollowCmd; withUid reaches the body as n_Followuid and inside the MsgModel
     * only when cmd is 266.
     */
    public void sendCmdWithParam(int cmd, String text, UserInfoModel author, String withUid) {
        this.sendUserFollowCmd(cmd, author, text, withUid);
    }

    /**
     * Callbacks are invoked from inside IM SDK callbacks; roomId is the group id as the SDK knows
     * it, either the prefixed id from joinGroupWithLogin or a conversation peer.
     */
    public interface TCChatRoomListener {
        /**
         * 加入聊天室回调
         */
        void onJoinGroupResult(int code, String msg, String roomId);

        /**
         * Called with joinedGroupId rather than an id taken from the delete notice, and only when
         * joinedGroupId is non-empty.
         */
        void onGroupDelete(String roomId);

        /**
         * 接收用户自定义消息
         */
        void onUserMessage(int action, String actionParam, TIMUserProfile author, String roomId);

        /**
         * 接收某个自定义消息
         */
        void onCustomMessage(int cmd, String nickname);

        /**
         * retCode is 0 with the sent message on success and -1 with null on failure; sends dropped
         * because no conversation exists never reach this.
         */
        void onSendResult(int retCode, TIMMessage message);

        /**
         * Receives the UTF-8 decoded user data of a custom-info group system element, the same
         * string that SystemMessageListener gets.
         */
        void onGroupSystemInfo(String systemInfo);
    }

    /**
     * A second receiver for custom-info group system strings, independent of the chat-room
     * listener.
     */
    public interface SystemMessageListener {
        void onSystemMessage(String message);
    }

    /**
     * Works in two steps: first this instance is added to or removed from the IM manager, then the
     * fixed big group is quit and applied for again, whether or not listener is null.
     */
    public void setSystemMessageListener(final SystemMessageListener listener) {
        if (null != imManager) {
            if (null == listener) {
                imManager.removeMessageListener(this);
            } else {
                imManager.addMessageListener(this);
            }
        }

        // Quitting before joining forces a fresh membership; quit's onError simply calls
        // onSuccess, so a failed quit still leads to the join attempt.
        TIMGroupManager.getInstance().quitGroup(EnvironmentConfig.IMSDK_BIGGROUDID,new TIMCallBack() {
            @Override
            public void onSuccess() {
                // 2. 申请 join 群
                TIMGroupManager.getInstance().applyJoinGroup(EnvironmentConfig.IMSDK_BIGGROUDID, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        DebugLogs.printLog("joingroup failed, code:IMSDK_BIGGROUDID:" + code + ",msg:" + msg);
                    }

                    @Override
                    public void onSuccess() {
                        // The listener becomes active only after the join succeeds; a failed join
                        // leaves the previous value in place, and passing null clears the field
                        // only on a successful join.
                        systemMessageListener = listener;
                        DebugLogs.printLog("joingroup success, groupid:IMSDK_BIGGROUDID");
                    }
                });
            }


            @Override
            public void onError(int i, String s) {
                onSuccess();
            }
        });
    }

    /**
     * groupId here is the id of the last join attempt that has not failed, or null after a failed
     * one; joinedGroupId is left untouched.
     */
    public void destroy() {
        chatRoomListener = null;
        conversation = null;
        imManager.removeMessageListener(this);
        imManager.deleteConversation(TIMConversationType.Group, groupId);
    }

    /**
     * Reports synchronously: with no IM login user it stores callback on TCLoginMgr and
     * immediately calls onError2(-1, ...); otherwise it calls onSuccess at once. A null callback
     * is only stored and never called.
     */
    private void ensureLogin(final TCLoginMgr.TCLoginCallback callback) {
        TCLoginMgr loginMgr = TCLoginMgr.getInstance();
        if (TextUtils.isEmpty(imManager.getLoginUser())) {
            loginMgr.setLoginCallback(callback);
            if (callback != null) {
                callback.onError2(-1, "登录失败");
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Every call adds this instance to the IM manager again; only the chat-room listener reference
     * itself is swapped.
     */
    public void setChatRoomListener(TCChatRoomListener listener) {
        // 注册消息回调
        chatRoomListener = listener;
        imManager.addMessageListener(this);
    }

    /**
     * Null batches are ignored, and both paths return false, so this listener never reports a
     * batch as consumed.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        if (msgs == null) {
            return false;
        }

        handleMessages(msgs);

        return false;
    }

    /**
     * 发送只带有suid的消息
     */
    private void sendSuidCmd(int cmd, String suid) {
        // The suid payload becomes the comments string, so receivers find it as a JSON string
        // inside the msg field of a text body that also carries the current user's profile fields.
        try {
            JSONObject body = new JSONObject();
            body.put("suid", suid);
            sendRoomCmd(cmd, NBSJSONObjectInstrumentation.toString(body), UserInfoManager.INSTANCE.getUserInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same path as sendRoomNotice: comments become the msg field through
     * sendCmdWithCallback, and the result goes to onSendResult.
     */
    public void sendRoomAction(int userAction, String comments, UserInfoModel model) {
        sendRoomCmd(userAction, comments, model);
    }

    /**
     * Adds the IM prefix before quitting but logs the roomId as passed in; neither outcome touches
     * groupId, joinedGroupId or conversation.
     */
    public void quitGroup2(String roomId) {
        final String __roomId = TCUtils.addImPrefix(roomId);
        TIMGroupManager.getInstance().quitGroup(__roomId, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                DebugLogs.printLog("quitGroup failed, code:" + code + ",msg:" + msg);
            }

            @Override
            public void onSuccess() {
                DebugLogs.printLog("quitGroup success, groupid:" + roomId);
            }
        });

    }

    public void sendRoomNotice(int type, String notice, UserInfoModel user) {
        sendRoomCmd(type, notice, user);
    }

    /**
     * The prefix is added once here, and the prefixed id is what joinGroup stores and reports
     * back.
     */
    public void joinGroupWithLogin(final String roomId) {
        final String __roomId = TCUtils.addImPrefix(roomId);
        this.ensureLogin(new TCLoginMgr.TCLoginCallback() {
            @Override
            public void onSuccess() {
                joinGroup(__roomId);
            }

            @Override
            public void onError2(int errCode, String errMsg) {
                // Because ensureLogin fails synchronously, this path runs at once. It installs a
                // login callback that retries the join after a later successful login, logs in
                // again only when the user is logged in locally, and meanwhile reports code 1265
                // to the listener.
                DebugLogs.printLog("relogin fail. code: " + errCode + " errmsg: " + errMsg);

                // 登录失败，重新设置登录的回调
                TCLoginMgr.getInstance().setLoginCallback(new TCLoginMgr.TCLoginCallback() {
                    @Override
                    public void onSuccess() {
                        joinGroup(__roomId);
                    }

                    @Override
                    public void onError2(int errCode, String errMsg) {
                        //不需要实现
                    }
                });
                // 登录失败，重试登录一次
                if (UserInfoManager.INSTANCE.hasLogin())
                    TCLoginMgr.getInstance().login(UserInfoManager.INSTANCE.getUserIdtoString(), UserInfoManager.INSTANCE.getLoginInfo().getSig());

                // The failure is reported even though the retry may still succeed; a later
                // successful login then triggers joinGroup and a second onJoinGroupResult.
                if (chatRoomListener != null) {
                    chatRoomListener.onJoinGroupResult(1265, "no login cache, user has been kicked out", __roomId);
                }
            }
        });
    }

    /**
     * 加入群
     */
    final void joinGroup(final String groupId) {
        // Recorded before the request, so destroy can delete this conversation even while the join
        // is still pending.
        this.groupId = groupId;

        // 申请 join 群
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                DebugLogs.printLog("joingroup failed, code:" + code + ",msg:" + msg);
                // Reset on failure so destroy does not delete a group that was never joined;
                // joinedGroupId keeps any earlier value.
                TCChatRoomMgr.this.groupId = null;
                if (chatRoomListener != null) {
                    chatRoomListener.onJoinGroupResult(code, msg, groupId);
                } else {
                    DebugLogs.printLog("joingroup mPlayerListener not init");
                }
            }

            @Override
            public void onSuccess() {
                DebugLogs.printLog("joingroup success, groupid:" + groupId);

                joinedGroupId = groupId;
                // Storing the conversation is what enables every send method, and it happens only
                // after the server has accepted the join.
                conversation = imManager.getConversation(TIMConversationType.Group, groupId);

                if (chatRoomListener != null) {
                    // On success the msg argument carries the group id, so listeners receive the
                    // id twice.
                    chatRoomListener.onJoinGroupResult(0, groupId, groupId);
                } else {
                    DebugLogs.printLog(" joingroup mPlayerListener not init");
                }
            }
        });
    }

    public void dismissGroup(String groupId) {
        // A null id returns before any call, leaving the listener and the conversation as they
        // are.
        if (null == groupId) {
            return;
        }

        final String __groupId = TCUtils.addImPrefix(groupId);
        // The local conversation and its messages are removed before the server delete is
        // requested, so they are gone even if deleteGroup fails.
        imManager.deleteConversationAndLocalMsgs(TIMConversationType.Group, __groupId);
        TIMGroupManager.getInstance().deleteGroup(__groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                // Either outcome detaches the chat-room listener, so a failed delete still stops
                // room callbacks; conversation is kept.
                chatRoomListener = null;
            }

            @Override
            public void onSuccess() {
                chatRoomListener = null;
            }
        });
    }

    /**
     * 发送群消息
     */
    private void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        // Without a joined conversation the message is dropped and cb is never invoked, so callers
        // waiting on onSendResult receive nothing.
        if (conversation != null) {
            conversation.sendMessage(msg, cb);
        }
    }

    /**
     * IM接收用户发过来的消息
     */
    private void handleMessages(List<TIMMessage> msgs) {
        // Batches are walked from the last message to the first, while elements within a message
        // keep their order.
        for (int i = msgs.size() - 1; i >= 0; i--) {
            TIMMessage msg = msgs.get(i);
            for (int idx = 0; idx < msg.getElementCount(); ++idx) {
                // Null elements are skipped before the sender check, so they never consume limiter
                // permits.
                if (msg.getElement(idx) == null)
                    continue;
                final TIMElem elem = msg.getElement(idx);
                final TIMElemType elemType = elem.getType();

                // Echoes of the current user's own messages are skipped element by element, also
                // before any permit is taken.
                if (msg.getSender().equals(UserInfoManager.INSTANCE.getUserIdtoString()))
                    continue;

                // break leaves only the element loop, so a refused permit drops the remaining
                // elements of this message, while messages earlier in the list are still tried.
                if (!msgFrequencyControl.tryAcquire()) {
                    break;
                }
                // Dispatch waits for an asynchronous sender-profile lookup; a failed lookup
                // discards the element without any callback.
                msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {
                        // Custom elements carry the UTF-8 JSON that sendCustomElem writes:
                        // userAction must be an integer and actionParam a string. Otherwise the
                        // ClassCastException or JSONException is printed and nothing is
                        // dispatched.
                        if (elemType == TIMElemType.Custom) {
                            TIMCustomElem e = (TIMCustomElem) elem;
                            try {
                                if (chatRoomListener != null) {
                                    String str = new String(e.getData(), "UTF-8");
                                    try {
                                        JSONObject jso = (JSONObject) new JSONTokener(str).nextValue();
                                        int cmd = (int) jso.get("userAction");
                                        String actionParam = (String) jso.get("actionParam");
                                        // For cmd 258 the payload is rebuilt: userId and nickName
                                        // come from the fetched profile rather than the sender's
                                        // JSON, and vipLevel, msg, level, location and headPic are
                                        // copied from actionParam, with missing keys becoming
                                        // empty strings.
                                        if (cmd == 258) {
                                            // 用发送者资料重新组装消息内容
                                            JSONObject userInfoJson = new JSONObject();
                                            try {
                                                userInfoJson.put("userId", timUserProfile.getIdentifier());
                                                userInfoJson.put("nickName", timUserProfile.getNickName());
                                                // When this parse throws JSONException, the catch
                                                // below leaves only userId and nickName in
                                                // userInfoJson, and that reduced object still
                                                // replaces actionParam.
                                                JSONObject json = NBSJSONObjectInstrumentation.init(actionParam);
                                                if (json.optString("vipLevel") != null) {
                                                    userInfoJson.put("vipLevel", json.optString("vipLevel"));
                                                }
                                                userInfoJson.put("msg", json.optString("msg"));
                                                userInfoJson.put("level", json.optString("level"));
                                                userInfoJson.put("location", json.optString("location"));
                                                userInfoJson.put("headPic", json.optString("headPic"));
                                            } catch (JSONException exception) {
                                                exception.printStackTrace();
                                            }
                                            actionParam = NBSJSONObjectInstrumentation.toString(userInfoJson);
                                        }
                                        // The room id reported is the message's conversation peer,
                                        // not groupId.
                                        chatRoomListener.onUserMessage(cmd, actionParam, timUserProfile, msg.getConversation().getPeer());
                                    } catch (JSONException exception) {
                                        exception.printStackTrace();
                                    } catch (ClassCastException cce) {
                                        cce.printStackTrace();
                                    }
                                }
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }

                        }
                        if (elemType == TIMElemType.GroupSystem) {
                            // A delete notice reports joinedGroupId, the last group joined
                            // successfully, and only when that id is non-empty.
                            if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == ((TIMGroupSystemElem) elem).getSubtype()) {
                                //该群已被解散
                                if (chatRoomListener != null && !TextUtils.isEmpty(joinedGroupId)) {
                                    chatRoomListener.onGroupDelete(joinedGroupId);
                                }
                            }
                            // Custom-info system data is decoded as UTF-8 and given to both
                            // listeners; either one may be null on its own.
                            if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == ((TIMGroupSystemElem) elem).getSubtype()) {
                                try {
                                    byte[] bytes = ((TIMGroupSystemElem) elem).getUserData();
                                    final String str = new String(bytes, "UTF-8");
                                    if (null != chatRoomListener) {
                                        chatRoomListener.onGroupSystemInfo(str);
                                    }

                                    if (null != systemMessageListener) {
                                        systemMessageListener.onSystemMessage(str);
                                    }
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        // Text elements need a conversation peer, which is used as the room id;
                        // without one they are dropped.
                        if (msg.getConversation() != null && msg.getConversation().getPeer() != null) {
                            if (elemType == TIMElemType.Text) {
                                dispatchTextElem(elem, timUserProfile, msg.getConversation().getPeer());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 发送rawdata
     */
    private void sendRawMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        sendMessage(msg, cb);
    }

    /**
     * Parses the text only to read userAction; the listener gets the entire text as actionParam,
     * so receivers see the full body rather than an inner field. Example:
     * {"userAction":262,"msg":"x"} yields onUserMessage(262, that same text, profile, roomId).
     */
    private void dispatchTextElem(TIMElem elem, TIMUserProfile timUserProfile, String roomId) {
        try {
            if (elem.getType() != TIMElemType.Text)
                return;
            TIMTextElem e = (TIMTextElem) elem;
            String str = e.getText();
            // A text that is not a JSON object, or one whose userAction is not an integer, ends in
            // a printed exception and no callback.
            JSONObject jso = (JSONObject) new JSONTokener(str).nextValue();
            int cmd = (int) jso.get("userAction");
            if (chatRoomListener != null) {
                chatRoomListener.onUserMessage(cmd, str, timUserProfile, roomId);
            }
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the wire format that the custom branch of handleMessages reads: a JSON object with
     * userAction and actionParam, stored as UTF-8 bytes in a custom element. Type 258 arrives
     * rebuilt with the sender's profile fields.
     */
    public void sendCustomElem(int type, String msg) {
        JSONObject body = new JSONObject();

        try {
            body.put("userAction", type);
            body.put("actionParam", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //1. 组body
        String data = NBSJSONObjectInstrumentation.toString(body);
        //2. 组msg
        TIMMessage Msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            elem.setData(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        elem.setDesc("this is one custom message");
        // A rejected element ends the send without calling onSendResult.
        if (Msg.addElement(elem) != 0) {
            return;
        }

        //3发消息
        sendRawMessage(Msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {

                DebugLogs.printLog("send cmd error:" + desc);
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(-1, null);
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(0, msg);
                }
            }
        });
    }

    /**
     * 发送自定义TXT消息
     */
    public void sendUserCmd(int cmd, String msg, UserInfoModel user) {
        // Same path as sendCmd, with the arguments reordered for sendUserActionCmd.
        sendUserActionCmd(cmd, user, msg);
    }

    /**
     * 发送自定义TXT消息
     */
    public void sendTextCmd(int cmd, String comments) {
        //1. 组body
        JSONObject body = new JSONObject();
        // Only userAction and msg are sent, with no sender profile fields, and both send outcomes
        // are ignored.
        try {
            body.put("userAction", cmd);
            body.put("msg", comments);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = NBSJSONObjectInstrumentation.toString(body);

        if (conversation != null) {
            // Logging only; it runs only when a conversation exists, which is also the only case
            // in which the send below does anything.
            DebugLogs.printLog("send cmd : " + cmd + "|" + data + "|" + conversation.toString());
        }

        //2. 组msg
        TIMMessage Msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(data);
        if (Msg.addElement(elem) != 0) {
            DebugLogs.printLog("addElement failed");
            return;
        }

        //3发消息
        sendMessage(Msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
            }
        });
    }

    /**
     * 发送自定义TXT消息（发送格式化后的用户资料及消息内容）
     */
    private void sendUserActionCmd(int cmd, UserInfoModel user, String msg) {

        // Wraps sendUserMessage with the shared result reporting: 0 with the message on success,
        // -1 with null on failure.
        sendUserMessage(cmd, user, msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage msg) {
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(0, msg);
                }
            }

            @Override
            public void onError(int code, String desc) {
                DebugLogs.printLog("send cmd error:" + desc);
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(-1, null);
                }
            }
        });
    }

    /**
     * 发送自定义TXT消息（发送格式化后的用户资料[关注列表]）
     */
    private void sendUserFollowCmd(int cmd, UserInfoModel user, String msg,
                                   String uid) {
        // Same reporting as sendUserActionCmd, but the body comes from sendCmdWithFollow.
        sendCmdWithFollow(cmd, user, msg, uid, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage msg) {
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(0, msg);
                }
            }

            @Override
            public void onError(int code, String desc) {
                DebugLogs.printLog("send cmd error:" + desc);
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(-1, null);
                }
            }
        });
    }

    /**
     * 发送自定义TXT消息
     */
    private void sendCmdWithCallback(int cmd, String comments, UserInfoModel user, TIMValueCallBack<TIMMessage> cb) {
        //1. 组body
        JSONObject body = new JSONObject();
        // user must be non-null because every field is read from it; the five profile keys are
        // sent for every cmd.
        try {
            body.put("userAction", cmd);
            body.put("userId", user.getUid());
            body.put("nickName", user.getNickname());
            body.put("headPic", user.getAvatar());
            body.put("isnewviplabel", user.getIsnewviplabel());
            body.put("isgoddesslabel", user.getIsgoddesslabel());

            // Only cmd 268 wraps comments in a serialised MsgModel, with comments passed twice
            // plus App.goodnum_type; every other cmd sends comments unchanged as the msg string.
            if (268 == cmd) {
                MsgModel model = new MsgModel();
                model.MsgMode(user.getLevel() + "", comments, user.getNickname(), comments, App.goodnum_type);
                String jsonUser = JsonUtil.getInstance().toJson(model);
                body.put("msg", jsonUser);
            } else {
                body.put("msg", comments);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = NBSJSONObjectInstrumentation.toString(body);

        if (conversation != null) {
            DebugLogs.printLog("send cmd : " + cmd + "|" + data + "|" + conversation.toString());
        }

        //2. 组msg
        TIMMessage Msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(data);
        // If the element cannot be added, the method returns without invoking cb.
        if (Msg.addElement(elem) != 0) {
            DebugLogs.printLog("addElement failed");
            return;
        }

        //3发消息
        sendMessage(Msg, cb);
    }

    /**
     * 发送自定义TXT消息[关注列表]
     */
    private void sendCmdWithFollow(int cmd, UserInfoModel user, String msg, String uid, TIMValueCallBack<TIMMessage> cb) {
        //1. 组body
        JSONObject body = new JSONObject();
        try {
            body.put("userAction", cmd);
            body.put("userId", user.getUid());
            body.put("nickName", user.getNickname());
            body.put("headPic", user.getAvatar());
            body.put("vipLevel", user.getVip_level());

            // For cmd 266 the body also carries level, n_SendUid, normal_Msg and n_Followuid, and
            // msg holds a MsgModel built from level, sender uid, followed uid, msg and vip level.
            if (266 == cmd) {
                body.put("level", user.getLevel());
                body.put("n_SendUid", user.getUid());
                body.put("normal_Msg", msg);
                body.put("n_Followuid", uid);
            }
            MsgModel model = null;
            if (266 == cmd) {
                model = new MsgModel();

                model.MsgModel(user.getLevel() + "", user.getUid() + "", uid, msg, user.getVip_level());
            }
            // For any cmd other than 266, model stays null and is still passed to toJson, so msg
            // holds whatever JsonUtil yields for null.
            String jsonUser = JsonUtil.getInstance().toJson(model);
            body.put("msg", jsonUser);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = NBSJSONObjectInstrumentation.toString(body);

        if (conversation != null) {
            DebugLogs.printLog("send cmd : " + cmd + "|" + data + "|" + conversation.toString());
        }

        //2. 组msg
        TIMMessage Msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(data);
        if (Msg.addElement(elem) != 0) {
            DebugLogs.printLog("addElement failed");
            return;
        }

        //3发消息
        sendMessage(Msg, cb);
    }

    /**
     * 发送自定义TXT消息（发送格式化后的用户资料及消息内容）
     */
    private void sendRoomCmd(int cmd, String comments, UserInfoModel user) {
        // Used by sendRoomAction, sendRoomNotice and sendSuidCmd; reports 0 with the message or -1
        // with null.
        sendCmdWithCallback(cmd, comments, user, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage msg) {
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(0, msg);
                }
            }

            @Override
            public void onError(int code, String desc) {
                DebugLogs.printLog("send cmd error:" + desc);
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(-1, null);
                }
            }
        });

    }


    /**
     * 发送自定义TXT消息（发送格式化后的用户资料及消息内容）
     */
    public void sendUserMessage(int cmd, UserInfoModel user, String msg,
                                TIMValueCallBack<TIMMessage> cb) {
        //1. 组body
        JSONObject body = new JSONObject();
        // Every body carries userId, nickName, headPic, vipLevel, goodnum_type and isPotential (1
        // or 0); the branches below add cmd-specific keys.
        try {
            body.put("userAction", cmd);
            body.put("userId", user.getUid());
            body.put("nickName", user.getNickname());
            body.put("headPic", user.getAvatar());
            body.put("vipLevel", user.getVip_level());
            body.put("goodnum_type", App.goodnum_type);
            body.put("isPotential", App.isPotential ? 1 : 0);

            // Extra top-level keys by cmd: 261 adds normal_Msg, enterRoom and level; 262 adds
            // level and normal_Msg; 260 adds nothing; any other cmd, including 272 and 273, adds
            // n_loveMsg, level and normal_Msg.
            if (261 == cmd) {
                body.put("normal_Msg", msg);
                body.put("enterRoom", user.getNickname());
                body.put("level", user.getLevel());
            } else if (262 == cmd) {
                body.put("level", user.getLevel());
                body.put("normal_Msg", msg);
            } else if (260 != cmd) {
                body.put("n_loveMsg", user.getNickname());
                body.put("level", user.getLevel());
                body.put("normal_Msg", msg);
            }

            // The default MsgModel is kept for cmds without a branch below. For example, cmd 263
            // gets n_loveMsg, level and normal_Msg above and serialises this untouched model into
            // msg.
            MsgModel model = new MsgModel();
            if (261 == cmd) {
                model.MsgMode(user.getLevel() + "", msg, user.getNickname(), user.getVip_level(), App.goodnum_type);
            } else if (265 == cmd) {
                model = new MsgModel(user.getLevel() + "", user.getVip_level(), msg,
                        user.getNickname());
            } else if (260 == cmd) {
                model = new MsgModel(user.getLevel() + "", user.getVip_level(), msg, user);
            } else if (262 == cmd) {
                model = new MsgModel(user.getLevel() + "", msg);
            }
            // 272 sends msg raw, and 273 puts it under playUrl with no msg key at all; neither
            // serialises the model built above.
            if (272 == cmd) {
                body.put("msg", msg);
            } else if (273 == cmd) {
                body.put("playUrl", msg);
            } else {
                String jsonUser = JsonUtil.getInstance().toJson(model);
                body.put("msg", jsonUser);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = NBSJSONObjectInstrumentation.toString(body);

        if (conversation != null) {
            DebugLogs.printLog("send cmd : " + cmd + "|" + data + "|" + conversation.toString());
        }

        //2. 组msg
        TIMMessage Msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(data);
        if (Msg.addElement(elem) != 0) {
            DebugLogs.printLog("addElement failed");
            return;
        }

        //3发消息
        sendMessage(Msg, cb);
    }

    /**
     * 发送自定义TXT消息（发送格式化后的用户资料及消息内容）
     */
    public void sendFullCmd(int cmd, UserInfoModel user, String msg, String n_speak,
                            String sysTime, String n_Emotion_UID, String n_Emotion,
                            String is_viceAgent, boolean isLuckyLevel0,
                            TIMValueCallBack<TIMMessage> cb) {
        //1. 组body
        JSONObject body = new JSONObject();
        try {
            // Same layout as sendUserMessage, with medalImg from App and the is_viceAgent argument
            // added to every body.
            body.put("userAction", cmd);
            body.put("userId", user.getUid());
            body.put("nickName", user.getNickname());
            body.put("headPic", user.getAvatar());
            body.put("vipLevel", user.getVip_level());
            body.put("goodnum_type", App.goodnum_type);
            body.put("isPotential", App.isPotential ? 1 : 0);
            body.put("medalImg", App.medalImg);
            body.put("is_viceAgent", is_viceAgent);

            // Same per-cmd top-level keys as sendUserMessage; there is no 272/273 special case
            // here, so msg always holds the serialised model.
            if (261 == cmd) {
                body.put("normal_Msg", msg);
                body.put("enterRoom", user.getNickname());
                body.put("level", user.getLevel());
            } else if (262 == cmd) {
                body.put("level", user.getLevel());
                body.put("normal_Msg", msg);
            } else if (260 != cmd) {
                body.put("n_loveMsg", user.getNickname());
                body.put("level", user.getLevel());
                body.put("normal_Msg", msg);
            }

            MsgModel model = new MsgModel();
            // Differs from sendUserMessage: 261 uses the three-argument MsgMode, and 260 builds
            // the model from n_speak, sysTime, n_Emotion_UID and n_Emotion instead of the user
            // object.
            if (261 == cmd) {
                model.MsgMode(user.getLevel() + "", msg, user.getNickname());
            } else if (265 == cmd) {
                model = new MsgModel(user.getLevel() + "", user.getVip_level(), msg,
                        user.getNickname());
            } else if (260 == cmd) {
                model = new MsgModel(user.getLevel() + "", user.getVip_level(), msg, n_speak,
                        sysTime, n_Emotion_UID, n_Emotion);
            } else if (262 == cmd) {
                model = new MsgModel(user.getLevel() + "", msg);
            }
            String jsonUser = JsonUtil.getInstance().toJson(model);
            body.put("msg", jsonUser);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = NBSJSONObjectInstrumentation.toString(body);

        if (conversation != null) {
            DebugLogs.printLog("send cmd : " + cmd + "|" + data + "|" + conversation.toString());
        }

        //2. 组msg
        TIMMessage Msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(data);
        if (Msg.addElement(elem) != 0) {
            DebugLogs.printLog("addElement failed");
            return;
        }

        //3发消息
        sendMessage(Msg, cb);
    }

    /**
     * 发送带用户id、昵称、头像的自定义TXT消息
     */
    public void sendCustomCmd(int cmd, String nickname, String data,
                              String ext, String type) {
        //1. 组body
        JSONObject body = new JSONObject();
        // Arguments land in keys by position: nickname goes to userId, data to nickName, ext to
        // headPic and type to msg.
        try {
            body.put("userAction", cmd);
            body.put("userId", nickname);
            body.put("nickName", data);
            body.put("headPic", ext);
            body.put("msg", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body2 = NBSJSONObjectInstrumentation.toString(body);

        if (conversation != null) {
            DebugLogs.printLog("send cmd : " + cmd + "|" + body2 + "|" + conversation.toString());
        }

        //2. 组msg
        TIMMessage Msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(body2);
        if (Msg.addElement(elem) != 0) {
            DebugLogs.printLog("addElement failed");
            return;
        }

        //3发消息
        sendMessage(Msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            // The outcome is only logged on success; no listener is notified either way.
            @Override
            public void onError(int code, String desc) {
                //发送消息失败
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                DebugLogs.printDebugLog("----->onSuccess" + msg);
            }
        });
    }

    /**
     * Only userAction and msg are sent; msg is the serialised MsgModel built from the five
     * strings, so receivers get no top-level profile keys. Both send outcomes are ignored.
     */
    public void sendModelCmd(int cmd, String nickname, String data, String ext, String type,
                             String flag) {
        //1. 组body
        JSONObject body = new JSONObject();
        //第一单独实例化对象
        MsgModel model = new MsgModel(nickname, data, ext, type, flag);
        String jsonUser = JsonUtil.getInstance().toJson(model);
        try {
            body.put("userAction", cmd);
            body.put("msg", jsonUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body2 = NBSJSONObjectInstrumentation.toString(body);

        if (conversation != null) {
            DebugLogs.printLog("send cmd : " + cmd + "|" + body2 + "|" + conversation.toString());
        }

        //2. 组msg
        TIMMessage Msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(body2);
        if (Msg.addElement(elem) != 0) {
            DebugLogs.printLog("addElement failed");
            return;
        }

        //3发消息
        sendMessage(Msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {
                //发送消息失败
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
            }
        });
    }

    /**
     * Asks the server for the listed groups' info and reports at most one notification string
     * through callback.
     */
    public void fetchGroupNotification(List<String> groupIdList, final GetGropInfoCallback callback) {
        final List<String> groupIdLists = groupIdList;
        TIMGroupManager.getInstance().getGroupInfo(groupIdLists, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "Modify group info failed: " + i + " desc" + s);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                Log.e(TAG, "Modify group info succ ");
                String grio = null;
                // The loop keeps the last result's notification, overwriting earlier ones. With
                // ids [A, B], where A has text and B has an empty notification, grio ends as empty
                // and no callback fires.
                for (TIMGroupDetailInfo detailInfo : timGroupDetailInfoResults) {
                    grio = detailInfo.getGroupNotification();
                }
                // An empty result list, a null callback or an empty or null notification all end
                // without a callback; failures are only logged.
                if (grio != null && callback != null && !grio.equals("")) {
                    callback.getGrioInfo(grio);
                }
            }
        });
    }

    /**
     * The value is serialised to JSON first and stored as a string under key, then the whole map
     * is serialised again and set as the group notification, so readers must decode twice. The
     * notification is set to this single-key map.
     */
    public void modifyGroupInfo2(String groupID, String key, Object valueObj) {
        String json = JsonUtil.getInstance().toJson(valueObj);
        HashMap<String, String> customInfo = new HashMap<>();
        customInfo.put(key, json);
        TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(groupID);
        param.setNotification(JsonUtil.getInstance().toJson(customInfo));
        // The outcome is only logged; callers get no result.
        TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "Modify group info failed: " + code + " desc" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "Modify group info succ ");
            }
        });
    }
}
