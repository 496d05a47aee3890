/*
 * Wraps the IM SDK: login and logout, group creation, joining, quitting and deletion, room action
 * messages, and dispatch of received group, group-system and one-to-one messages to one room
 * listener and one private listener. One shared instance is built when the class loads. It gets
 * messages from MessageReceiver only after setRoomMsgListener or setChatPrivateListener registers
 * it. Each send looks up a conversation by id and passes it, with an integer action code, to
 * MessageSender. createErrorCount is shared by createGroup's retries and the group-deleted notice,
 * and mRoomId keeps the last joined room for deleteConversation.
 */
package com.galmeto.im.manager;

import android.os.Build;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.MessageSender;
import com.galmeto.im.UserinfoProvider;
import com.galmeto.im.call.AddFriendListener;
import com.galmeto.im.call.C2CPrivateListener;
import com.galmeto.im.call.CreateGroupListener;
import com.galmeto.im.call.GetGropInfoCallback;
import com.galmeto.im.call.GroupDeleteListener;
import com.galmeto.im.call.GroupMsgListener;
import com.galmeto.im.call.GroupSystemMsgListener;
import com.galmeto.im.call.ImLoginListener;
import com.galmeto.im.call.ImLogoutListener;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.im.call.QuitGroupListener;
import com.galmeto.im.call.TCChatPrivateListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.im.call.UpdateGroupInfoListener;
import com.galmeto.im.dispatcher.MessageReceiver;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.msg.TextMessage;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @描述: Im管理类
 * 使用单例设计模式
 */
@NBSInstrumented
public class IMManager implements GroupMsgListener, GroupSystemMsgListener, C2CPrivateListener {
    private static final String TAG = "IMManager";
    /**
     * Created eagerly when the class loads, and getInstance returns this object. The public
     * constructor still lets callers build other instances, which would share only the static
     * do-not-disturb map with this one.
     */
    private static IMManager instance = new IMManager();
    /**
     * Builds and sends the outgoing messages, and also marks received private messages as read.
     */
    private MessageSender messageSender;
    /**
     * Receives room group and group-system messages. While it is null, incoming room messages are
     * still parsed but not dispatched. Set by setRoomMsgListener and cleared by
     * removeSystemListener.
     */
    private TCChatRoomListener mTCChatRoomListener;
    /**
     * Receives parsed one-to-one actions. Set or cleared only through setChatPrivateListener,
     * which also adds or removes this manager's registration with MessageReceiver.
     */
    private TCChatPrivateListener mTCChatPrivateListener;


    private TIMManager timManager;
    /**
     * Last room or group id given to joinChatGroup, joinGroup or deleteConversation.
     * deleteConversation falls back to it when it is called with no argument.
     */
    private String mRoomId;

    /**
     * Per-group do-not-disturb flags cached for the life of the process. The map is static, so
     * every IMManager shares it, and entries only come from updateGuildMsgUnDisturb.
     */
    private static Map<String, Boolean> guildMsgUnDisturbMap = new HashMap<>();
    /**
     * Counts createGroup failures with codes 6013 and 10021, and a successful create resets it.
     * Any non-zero value also makes receiveGroupSystemMsg report the deleting user as "error".
     */
    private int createErrorCount = 0;

    /**
     * 单例设计模式
     *
     * @return 返回IMManager实例
     */
    public static IMManager getInstance() {
        return instance;
    }

    /**
     * 构造方法
     */
    public IMManager() {
        // The SDK's current user config is read and set back unchanged, so the manager starts from
        // whatever config the SDK already holds.
        timManager = TIMManager.getInstance();
        timManager.setUserConfig(timManager.getUserConfig());

        if (messageSender == null) {
            messageSender = new MessageSender();
        }
    }



    //////////////////基础功能//////////////////////////

    /**
     * 申请加入大群
     */
    public void applyJoinBigGroup() {
        // Quits the big group first, then applies to join whether the quit succeeds or fails
        // (for example when not a member).
        TIMGroupManager.getInstance().quitGroup(EnvironmentConfig.IMSDK_BIGGROUDID, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.tag("IMLOG:  ").debug("onQuitBigGroupError  code=" + i + "  msg=" + s);
                joinBigGroup();
            }

            @Override
            public void onSuccess() {
                LogUtil.tag("IMLOG:  ").debug("onQuitBigGroupSuccess");
                joinBigGroup();
            }
        });
    }

    /**
     * Second step of applyJoinBigGroup. The outcome is only logged and no caller is told of it.
     */
    private void joinBigGroup() {
        TIMGroupManager.getInstance().applyJoinGroup(EnvironmentConfig.IMSDK_BIGGROUDID, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.tag("IMLOG:  ").debug("onQuitBigGroupSuccess  code=" + i + "  msg=" + s);
            }

            @Override
            public void onSuccess() {
                LogUtil.tag("IMLOG:  ").debug("onJoinBigGroupSuccess ");
            }
        });
    }

    /**
     * 申请加入聊天房间群组
     *
     * @param chatRoomId 房间ID
     * @param callback   加入群组回调
     */
    public void applyJoinChatGroup(final String chatRoomId, final JoinGroupListener callback) {
        // Unlike applyJoinGroup, this joins directly without quitting first. The callback is
        // optional; when it is null the result is discarded.
        TIMGroupManager.getInstance().applyJoinGroup(chatRoomId, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (null != callback) {
                    // Codes 10010 and 6013 get fixed Chinese messages. Any other code passes the
                    // SDK's own description through unchanged, and the room id is echoed back in
                    // both outcomes.
                    String error = s;
                    if (i == 10010) {
                        error = "房间群组不存在";
                    } else if (i == 6013) {
                        error = "群组通讯未初始化";
                    }
                    callback.onJoinGroupError(i, error, chatRoomId);
                }

            }

            @Override
            public void onSuccess() {
                if (null != callback) {
                    callback.onJoinGroupSuccess(chatRoomId);
                }
            }
        });
    }

    /**
     * 申请加入群组，先退出该群组再重新申请加入
     *
     * @param groupId  群组ID
     * @param callback 加入群组回调
     */
    public void applyJoinGroup(final String groupId, final JoinGroupListener callback) {
        // Quit then re-join: ApplyJoinCallback joins whether or not the quit succeeds.
        TIMGroupManager.getInstance().quitGroup(groupId, new ApplyJoinCallback(this, groupId, callback));
    }

    /**
     * 登录状态检测
     *
     * @return true 是登录，false 未登录
     */
    public boolean checkLoginState() {
        // Counts as logged in only when the SDK reports a non-empty login user; both null and ""
        // count as logged out.
        String loginId = TIMManager.getInstance().getLoginUser();
        boolean result = false;
        if (!TextUtils.isEmpty(loginId)) {
            result = true;
        }
        return result;
    }

    /**
     * 创建直播聊天室群组（AVChatRoom）
     *
     * @param groupName 群组名称
     * @param groupId   群组ID
     * @param callback  回调
     */
    public void createGroup(final String groupName, final String groupId, final CreateGroupListener callback) {
        // The group type is AVChatRoom and the caller supplies the id, so no server-assigned id is
        // used. The id the SDK confirms arrives in onSuccess.
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("AVChatRoom", groupName);
        param.setGroupId(groupId);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int i, String s) {
                if (null != callback) {
                    // For code 6013 the IM layer is re-initialised and the same create is retried.
                    // Example: the first and second failures raise the count to 1 and 2 and each
                    // retries; the third raises it to 3, resets it to 0 and reports the error.
                    if (6013 == i) {
                        createErrorCount++;
                        if (createErrorCount >= 3) {
                            createErrorCount = 0;

                            callback.onCreateGroupError(i, s);
                            return;
                        } else {
                            IMInitialize.getInstance().init(AppCache.getContext());
                            // Returns after the retry is scheduled, so a retried failure is not
                            // also reported.
                            createGroup(groupName, groupId, callback);
                            return;
                        }
                    }
                    // Code 10021 is reported in both branches. When the count has already reached
                    // 3 it is first reset to 0, then incremented, so it is 1 after that call.
                    if (10021 == i) {
                        if (createErrorCount >= 3) {
                            createErrorCount = 0;

                            callback.onCreateGroupError(i, s);
                        } else {
                            callback.onCreateGroupError(i, s);
                        }
                        createErrorCount++;
                    } else if (10025 == i) {
                        callback.onCreateGroupError(i, s);
                    } else {
                        callback.onCreateGroupError(i, s);
                    }

                } else {
                    // Without a callback a failure is only logged. The 6013 retry also does not
                    // happen, because it sits inside the callback check.
                    LogUtil.debug("mTCChatRoomListener ==null");
                }
            }

            @Override
            public void onSuccess(String s) {

                // A success clears the failure count, which also lets receiveGroupSystemMsg report
                // the real deleting user again.
                createErrorCount = 0;

                if (null != callback) {
                    callback.onCreateGroupSuccess(s);
                } else {
                    LogUtil.debug("mTCChatRoomListener ==null");
                }

            }
        });
    }

    /**
     * 删除Im会话
     */
    public void deleteConversation(String... roomId) {
        // Varargs: with no argument or a null array, the stored mRoomId is reused. The first
        // argument replaces mRoomId and any further arguments are ignored.
        if (roomId != null && roomId.length > 0) {
            mRoomId = roomId[0];
        }
        timManager.deleteConversation(TIMConversationType.Group, mRoomId);
    }

    /**
     * 删除群组
     *
     * @param visitorId 房间或群组ID
     * @param callback  删除群组回调
     */
    public void deleteGroup(final String visitorId, final GroupDeleteListener callback) {
        // The local conversation and its messages are removed before the server delete is
        // requested, so they are gone even if deleteGroup then fails.
        timManager.deleteConversationAndLocalMsgs(TIMConversationType.Group, visitorId);
        TIMGroupManager.getInstance().deleteGroup(visitorId, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                if (null != callback) {
                    callback.onGroupDeleteError(visitorId, code, msg);
                }
            }

            @Override
            public void onSuccess() {
                if (null != callback) {
                    callback.onGroupDeleteSuccess(visitorId);
                }
            }
        });
    }

    /**
     * 获取群简介
     */
    public void getGropInfo(List<String> list, GetGropInfoCallback callback) {
        // Only the last result's notification survives the loop, so with several ids only one
        // notification is delivered. A null or empty notification, or an error, never reaches the
        // callback.
        TIMGroupManager.getInstance().getGroupInfo(list, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                String grio = null;
                for (TIMGroupDetailInfo ig : timGroupDetailInfoResults) {
                    grio = ig.getGroupNotification();
                }
                if (grio != null && null != callback && !grio.equals("")) {
                    callback.getGrioInfo(grio);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * IM SDK后台登录
     *
     * @param userId 用户Id
     * @param sign   登录签名
     */
    public void imLogin(String userId, String sign, final ImLoginListener callback) {
        // The callback is optional in login and logout; when it is null the outcome is dropped.
        TIMManager.getInstance().login(userId, sign, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (null != callback) {
                    callback.onImLoginError(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (null != callback) {
                    callback.onImLoginSuccess();
                }
            }
        });
    }

    /**
     * IM后台退出
     */
    public void imLogout(final ImLogoutListener callback) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (null != callback) {
                    callback.onImLogoutError(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (null != callback) {
                    callback.onImLogoutSuccess();
                }
            }
        });
    }

    /**
     * 是否屏蔽掉
     */
    public boolean isGuildMsgUnDisturb(String groupId) {
        // The cached value wins. Without one, it falls back to the single preference
        // "msg_disturb", which is not keyed by group and holds whatever updateGuildMsgUnDisturb
        // last wrote for any group; the default is false.
        boolean msg_disturb = false;
        if (guildMsgUnDisturbMap.containsKey(groupId)) {
            msg_disturb = guildMsgUnDisturbMap.get(groupId);
        } else {
            msg_disturb = SpUtil.getInstance("config:guild").getBoolean("msg_disturb", false);
        }
        return msg_disturb;
    }

    /**
     * 加入聊天室
     *
     * @param chatRoomId 直播房间ID，也是聊天房间ID
     */
    public void joinChatGroup(final String chatRoomId, JoinGroupListener callback) {
        // Stored so that a later deleteConversation() with no argument targets this room.
        mRoomId = chatRoomId;
        applyJoinChatGroup(chatRoomId, callback);
    }

    /**
     * 加入群组
     * 未登录时先用用户信息登录IM再加入
     *
     * @param groupId  群组ID
     * @param callback 加入groupId群组回调
     */
    public void joinGroup(final String groupId, final JoinGroupListener callback) {
        // mRoomId is set before the login state is checked, so it changes even when the join later
        // fails or never happens.
        mRoomId = groupId;
        if (checkLoginState()) {
            applyJoinGroup(groupId, callback);
        } else {
            UserinfoProvider userinfoProvider = IMInitialize.getInstance().getUserinfoProvider();
            final String id = userinfoProvider.getUid();
            String sign = userinfoProvider.getSign();
            // Without a stored uid and sign, the method returns without calling the callback.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(sign)) {
                return;
            }
            TIMManager.getInstance().login(id, sign, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    if (null != callback) {
                        // A login failure is reported with the fixed code 1265 and a fixed
                        // message; the SDK's own code and description are not passed on.
                        callback.onJoinGroupError(1265, "群组账号登陆失败，请退出重新登录", groupId);
                    }
                }

                @Override
                public void onSuccess() {
                    // After the login succeeds, this takes the same quit-then-join path as a user
                    // who was already logged in.
                    applyJoinGroup(groupId, callback);
                }
            });
        }
    }

    /**
     * 退群
     *
     * @param visitorId 房间或群组ID
     * @param callback  退出群组回调
     */
    public void quitGroup(final String visitorId, final QuitGroupListener callback) {
        // A plain wrapper: the group id is echoed to the optional callback in both outcomes.
        TIMGroupManager.getInstance().quitGroup(visitorId, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                if (null != callback) {
                    callback.onQuitGroupError(visitorId, code, msg);
                }
            }

            @Override
            public void onSuccess() {
                if (null != callback) {
                    callback.onQuitGroupSuccess(visitorId);
                }
            }
        });
    }

    /**
     * IM接收群组消息
     *
     * @param msg     IM消息
     * @param groupId 消息群组ID
     */
    @Override
    public void receiveGroupMsg(IMMessage msg, final String groupId) {
        // Messages whose sender equals the current user's uid are ignored.
        String uid = msg.getSender();
        if (uid.equals(IMInitialize.getInstance().getUserinfoProvider().getUid())) {
            return;
        }
        // Dispatch waits for the sender's profile. If fetching the profile fails, the message is
        // dropped without notice.
        msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                // Custom elements carry UTF-8 JSON with userAction and actionParam. Text elements
                // carry a JSON string, and the whole text is forwarded. Other element types are
                // ignored.
                if (msg.getMsgType() == TIMElemType.Custom) {
                    TIMCustomElem elem = (TIMCustomElem) msg.getTimElem();
                    try {
                        // With no room listener the custom payload is not even decoded.
                        if (mTCChatRoomListener != null) {
                            int userAction = 0;
                            String actionParam = "";
                            byte[] data = elem.getData();
                            String text = new String(data, "UTF-8");
                            LogUtil.verbose("receiveGroupMsg-->" + text);
                            // The cast throws ClassCastException if the payload is not a JSON
                            // object. That exception is caught below and the message is dropped.
                            JSONObject jsonObject = (JSONObject) new JSONTokener(text).nextValue();
                            //获取用户行为
                            userAction = jsonObject.optInt("userAction");

                            //消息内容
                            actionParam = jsonObject.optString("actionParam");

                            //弹幕消息，补全发送者信息
                            if (userAction == 258) {
                                // For action 258, actionParam is rebuilt so the sender identity
                                // comes from the profile. The profile nickname wins unless it is
                                // empty. The payload headPic wins unless it is empty, otherwise
                                // the profile face URL is used. optString returns "" rather than
                                // null for a missing key, so vipLevel is always written. If
                                // actionParam is not a JSON object, the exception is caught here
                                // and "{}" is forwarded.
                                JSONObject resultObject = new JSONObject();
                                try {
                                    JSONObject paramObject = NBSJSONObjectInstrumentation.init(actionParam);
                                    resultObject.put("userId", timUserProfile.getIdentifier());
                                    if (!TextUtils.isEmpty(timUserProfile.getNickName())) {
                                        resultObject.put("nickName", timUserProfile.getNickName());
                                    } else {
                                        resultObject.put("nickName", paramObject.optString("nickName"));
                                    }
                                    if (paramObject.optString("headPic") != null && !paramObject.optString("headPic").isEmpty()) {
                                        resultObject.put("headPic", paramObject.optString("headPic"));
                                    } else {
                                        resultObject.put("headPic", timUserProfile.getFaceUrl());
                                    }
                                    if (paramObject.optString("vipLevel") != null) {
                                        resultObject.put("vipLevel", paramObject.optString("vipLevel"));
                                    }

                                    resultObject.put("msg", paramObject.optString("msg"));
                                    resultObject.put("level", paramObject.optString("level"));
                                    resultObject.put("location", paramObject.optString("location"));
                                    resultObject.put("isnewviplabel", paramObject.optString("isnewviplabel"));
                                    resultObject.put("freebarrage", paramObject.optInt("freebarrage"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                actionParam = NBSJSONObjectInstrumentation.toString(resultObject);
                            }
                            // The listener gets the numeric action, the parameter string (rebuilt
                            // only for 258), the sender profile and the group id.
                            mTCChatRoomListener.onReceiveRoomGroupMsg(userAction, actionParam, timUserProfile, groupId);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.getMsgType() == TIMElemType.Text) {
                    try {
                        // Every Text message is cast to TextMessage. Any other IMMessage subclass
                        // throws ClassCastException, which is caught below, and the message is
                        // dropped.
                        TextMessage textMessage = (TextMessage) msg;
                        String text = textMessage.getText();
                        JSONObject jsonObject = (JSONObject) new JSONTokener(text).nextValue();
                        // get throws JSONException when userAction is missing. The int cast throws
                        // ClassCastException when the value is not an Integer, for example a
                        // string or a decimal. In both cases the message is dropped. The listener
                        // receives the raw text, not an actionParam.
                        int userAction = (int) jsonObject.get("userAction");
                        if (mTCChatRoomListener != null) {
                            mTCChatRoomListener.onReceiveRoomGroupMsg(userAction, text, timUserProfile, groupId);
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * IM接收群组系统消息
     *
     * @param msg     IM消息
     * @param groupId 消息群组ID
     */
    @Override
    public void receiveGroupSystemMsg(IMMessage msg, String groupId) {
        // Only group-system elements are handled, and of those only the delete and custom-info
        // subtypes.
        if (msg.getMsgType() == TIMElemType.GroupSystem) {
            TIMGroupSystemElem elem = (TIMGroupSystemElem) msg.getTimElem();
            if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == elem.getSubtype()) {//群被解散
                if (mTCChatRoomListener != null) {
                    String opUser;
                    // While createErrorCount is non-zero, the deleting user is replaced with
                    // "error". Example: after one 6013 retry that has not yet been followed by a
                    // success, opUser is "error".
                    if (createErrorCount == 0) {
                        opUser = elem.getOpUser();
                    } else {
                        opUser = "error";
                    }
                    mTCChatRoomListener.onGroupDelete(groupId, opUser);
                }

            } else if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == elem.getSubtype()) {
                // Custom system notices are decoded as UTF-8 and forwarded as text, but only while
                // a room listener is set.
                byte[] userDataBytes = elem.getUserData();
                try {
                    String userDataStr = new String(userDataBytes, "UTF-8");
                    if (mTCChatRoomListener != null) {
                        mTCChatRoomListener.onReceiveRoomSystemMsg(userDataStr, groupId);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * IM接收私聊消息
     *
     * @param msg IM消息
     */
    @Override
    public void receivePrivateMsg(TextMessage msg) {
        String uid = msg.getSender();
        if (uid.equals(IMInitialize.getInstance().getUserinfoProvider().getUid())) {
            return;
        } else {
            if (mTCChatPrivateListener != null) {
                String text = msg.getText();
                try {
                    // Any exception while parsing or dispatching is caught below and the message
                    // is dropped. This includes a payload that is not a JSON object, or a missing
                    // msg object in a branch that reads from it.
                    JSONObject jsonObject = (JSONObject) new JSONTokener(text).nextValue();
                    int userAction = jsonObject.optInt("userAction");
                    JSONObject msgObject = jsonObject.optJSONObject("msg");

                    // The message is marked read once the JSON parses and before dispatch, so
                    // known and unknown actions alike count as read.
                    TIMConversation conversation = msg.getTimMessage().getConversation();
                    messageSender.setReadMessage(conversation, msg.getTimMessage());

                    // Dispatch is by userAction. Actions 90003 and 90016 pass the full text.
                    // Action 90005 reads context and pk_id as strings, while 90004, 90007 and
                    // 90017 read pk_id as an int from the nested msg object. Unknown codes are
                    // ignored.
                    if (90003 == userAction) {//请求PK
                        LogUtil.debug("PKIM userAction---->SERVER_PK_REQUEST");
                        mTCChatPrivateListener.onReceivePKRequest(text);

                    } else if (90005 == userAction) {//拒绝PK

                        LogUtil.debug("PKIM userAction---->SERVER_PK_REFUSE");
                        String errorMsg = msgObject.optString("context");
                        String pk_id = msgObject.optString("pk_id");

                        mTCChatPrivateListener.onReceivePKReject(pk_id, errorMsg);

                    } else if (90004 == userAction) {//同意PK
                        int pk_id = msgObject.optInt("pk_id");
                        LogUtil.debug("PKIM userAction---->SERVER_PK_AGREE---》pkid==" + pk_id);
                        mTCChatPrivateListener.onReceivePKAccept(pk_id);
                    } else if (90007 == userAction) {//取消PK
                        int pk_id = msgObject.optInt("pk_id");
                        LogUtil.debug("PKIM userAction---->SERVER_PK_AGREE---》pkid==" + pk_id);
                        mTCChatPrivateListener.onReceivePKCancel(pk_id);
                    } else if (90016 == userAction) {//再来一局
                        mTCChatPrivateListener.onReceivePKAgain(text);
                    } else if (90017 == userAction) {//同意再来一局
                        int pkId = msgObject.optInt("pk_id");
                        mTCChatPrivateListener.onReceivePKAgainAccept(pkId);
                    } else if (91001 == userAction) {//连麦请求
                        // Link-mic requests are dropped without notice below API 18.
                        if (supportLinkMic()) {
                            mTCChatPrivateListener.onReceiveLinkMicRequest(text);
                        }

                    } else if (91002 == userAction) {//连麦回应
                        mTCChatPrivateListener.onReceiveLinkMicResponse(text);

                    } else if (91003 == userAction) {//取消等待中连麦
                        mTCChatPrivateListener.onReceiveLinkMicCancel();

                    } else if (91005 == userAction) {//连麦混流失败
                        mTCChatPrivateListener.onReceiveLinkMicSureToMixFailed();

                    } else if (userAction == 200001) {//邀请请求
                        // The invite and chat-request branches read their fields from the
                        // top-level object, not from msg.
                        String headPic = jsonObject.optString("headPic");
                        String userId = jsonObject.optString("userId");
                        mTCChatPrivateListener.receiveInvitePartnerMsg(userId, headPic);

                    } else if (userAction == 200002) {//接受邀请
                        String nickName = jsonObject.optString("nickName");
                        mTCChatPrivateListener.acceptInvitePartnerResponse(nickName);

                    } else if (userAction == 200003) {//拒绝邀请
                        String nickName = jsonObject.optString("nickName");
                        mTCChatPrivateListener.rejectInvitePartnerResponse(nickName);

                    } else if (userAction == 300001) {//聊他请求
                        String userId = jsonObject.optString("userId");
                        // The price comes from the coin field.
                        String price = jsonObject.optString("coin");
                        String headPic = jsonObject.optString("headPic");
                        mTCChatPrivateListener.receiveLiaoTaMsg(userId, price, headPic);

                    } else if (userAction == 300002) {//同意聊他
                        String nickName = jsonObject.optString("nickName");
                        mTCChatPrivateListener.receiveAcceptLiaoTaResponse(nickName);

                    } else if (userAction == 300003) {//拒绝聊他
                        String nickName = jsonObject.optString("nickName");
                        mTCChatPrivateListener.receiveRejectLiaoTaResponse(nickName);

                    } else if (userAction == 90015) {//女神红点
                        // The red-point count comes from the nested msg object, and defaults to 0
                        // when it is missing.
                        int redPoint = msgObject.optInt("redPoint");
                        mTCChatPrivateListener.receiveShowGoddessRedPoint(redPoint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 移除消息监听
     */
    public void removeMessageListener() {
        // Takes no listener argument and does not clear mTCChatRoomListener.
        MessageReceiver.getInstance().removeMessageListener();
    }

    /**
     * 移除系统消息监听
     */
    public void removeSystemListener() {
        // Clears the room listener and the system-message registration, but not the normal group
        // registration added by setRoomMsgListener. Group messages still arrive after this, but
        // they are not dispatched.
        mTCChatRoomListener = null;
        MessageReceiver.getInstance().removeGroupSystemListener(this);
    }

    /**
     * 管理员被禁播(269)
     *
     * @param chatRoomId 房间ID
     * @param userId     禁播人Id
     * @param callback   发送自定义消息回调
     */
    public void sendAdministratoBanned(String chatRoomId, String userId, TIMValueCallBack<TIMMessage> callback) {
        // The send helpers share one pattern. Each gets the group conversation for the room id and
        // passes MessageSender an action code with fixed labels, and MessageSender defines the
        // meaning of each positional argument.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        messageSender.sendMessageManager(conversation, 269, chatRoomId, "不是全局", userId, "禁播", callback);
    }

    /**
     * 管理员封机位(269)
     *
     * @param chatRoomId 房间ID
     * @param userId2    机位号码Id
     * @param callback   发送自定义消息回调
     */
    public void sendAdministratorCloseRoom(String chatRoomId, String userId2, String switch_value, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        messageSender.sendMessageManager(conversation, 269, chatRoomId, userId2, switch_value, chatRoomId, callback);
    }


    /**
     * 管理员全局禁言(270)
     *
     * @param chatRoomId 房间ID
     * @param callback   发送自定义消息回调
     */
    public void sendAdministratorGlobalShutup(String chatRoomId, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        messageSender.sendMessageManager(conversation, 270, chatRoomId, "是全局", "4294967295", "禁言", callback);
    }

    /**
     * 管理员封号(270)
     *
     * @param chatRoomId 房间ID
     * @param callback   发送自定义消息回调
     */
    public void sendAdministratorSealNumber(String chatRoomId, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        messageSender.sendMessageManager(conversation, 270, chatRoomId, "", "4294967295", "封号", callback);
    }

    /**
     * 管理员禁言(270)
     *
     * @param chatRoomId 房间ID
     * @param callback   发送自定义消息回调
     */
    public void sendAdministratorShutup(String chatRoomId, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        messageSender.sendMessageManager(conversation, 270, chatRoomId, "不是全局", "4294967295", "禁言", callback);
    }

    /**
     * 管理员踢人(270)
     *
     * @param chatRoomId 房间ID
     * @param userId     踢人的Id
     * @param callback   发送自定义消息回调
     */
    public void sendAdministratorkickingPlayer(String chatRoomId, String userId, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        messageSender.sendMessageManager(conversation, 270, userId, "", "4294967295", "踢人", callback);
    }

    /**
     * 关注主播(266)
     *
     * @param chatRoomId 房间ID
     * @param result     附加参数
     */
    public void sendAttentionAnchor(String chatRoomId, String result, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        messageSender.sendMessage(conversation, 266, userInfoModel, "关注了主播", result, callback);
    }

    /**
     * 发送禁言状态消息(274)
     *
     * @param chatRoomId 房间ID
     * @param uid        uid,userId
     * @param isnoSpeek  是否禁言
     * @param name       name,用户名
     */
    public void sendBannedPost(String chatRoomId, String uid, boolean isnoSpeek, String name, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        // The payload holds uid, isNoSpeek as 1 or 0, and name. It is sent as action 274 through
        // the sendMessage overload that takes no callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("isNoSpeek", isnoSpeek ? 1 : 0);
            jsonObject.put("name", name);
            messageSender.sendMessage(conversation, 274, NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 弹幕(258)
     *
     * @param chatRoomId  房间ID
     * @param activityUrl 弹幕内容
     * @param callback    发送自定义消息回调
     */
    public void sendDanmu(String chatRoomId, String activityUrl, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        // Danmu text is sent as custom action 258; receivers rebuild it in receiveGroupMsg.
        messageSender.sendCustomMessage(conversation, 258, activityUrl, callback);
    }

    /**
     * 进入直播间(261)
     *
     * @param chatRoomId 房间ID
     */
    public void sendEnterRoom(String chatRoomId, NewEnterModel enterModel, RoomInfoModel model, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        String msg;
        // A fans level above 0 selects the 真爱粉 entry text. enterModel and its fans object must be
        // non-null.
        if (enterModel.getFans().getFans_level() > 0) {
            msg = "真爱粉进入了直播间";
        } else {
            msg = "进入了直播间";
        }
        // Action 261 passes null for the image, effect and medal parts, but passes both models.
        messageSender.sendMessage(conversation, 261, userInfoModel, msg, null, null, null, null, enterModel, model, callback);
    }

    /**
     * 点亮了爱心(265)
     *
     * @param chatRoomId 房间ID
     */
    public void sendFirstLike(String chatRoomId, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        messageSender.sendMessage(conversation, 265, userInfoModel, "点亮了爱心", null, null, null, null, callback);
    }

    /**
     * 发送礼物消息(257)
     *
     * @param chatRoomId 房间ID
     * @param send_gift  请求参数
     * @param callback   发送自定义消息回调
     */
    public void sendGiftAnim(String chatRoomId, String send_gift, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        // A message is sent only when the SDK returns a conversation whose peer equals the
        // requested id. Otherwise nothing is sent and the callback is never called.
        if (null != conversation && conversation.getPeer().equals(chatRoomId)) {
            messageSender.sendCustomMessage(conversation, 257, send_gift, callback);
        }

    }

    /**
     * 发送邀请消息
     *
     * @param pkType     邀请类型
     * @param chatRoomId 接收方Id
     * @param result     请求参数
     * @param callback   发送消息回调
     */
    public void sendInviteRequest(int pkType, String chatRoomId, String result, TIMValueCallBack<TIMMessage> callback) {
        // Unlike the group sends, no conversation is looked up here; MessageSender receives the
        // receiver id directly.
        messageSender.sendInvitePartnerMessage(chatRoomId, pkType, result, callback);
    }

    /**
     * 发送普通信息(260)
     *
     * @param chatRoomId 房间ID
     * @param callback   发送自定义消息回调
     */
    public void sendMessage(String chatRoomId, String text, String image, String special_feff, String ffect, String medal,
                            NewEnterModel enterModel, RoomInfoModel model, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group, chatRoomId);
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        // Action 260 carries the current user's info plus the optional image, effect and medal
        // fields and both models.
        messageSender.sendMessage(conversation, 260, userInfoModel, text, image, special_feff, ffect, medal, enterModel, model, callback);
    }

    /**
     * 观众退出房间(262)
     *
     * @param chatRoomId 房间ID
     * @param callback   发送自定义消息回调
     */
    public void sendQuitLive(String chatRoomId, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group, chatRoomId);
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        messageSender.sendMessage(conversation, 262, userInfoModel, "离开了", null, null, null, null, callback);
    }

    /**
     * 分享直播间(266)
     *
     * @param chatRoomId 房间ID
     * @param result     附加参数
     */
    public void sendShareLive(String chatRoomId, String result, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group, chatRoomId);
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        messageSender.sendMessage(conversation, 266, userInfoModel, "分享了主播", result, callback);
    }

    /**
     * vip进房(268)
     *
     * @param chatRoomId 房间ID
     */
    public void sendVIPInter(String chatRoomId, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        messageSender.sendMessage(conversation, 268, "", userInfoModel, callback);
    }

    /**
     * 踢人(267)
     *
     * @param chatRoomId 房间ID
     * @param userId     用户Id
     */
    public void sendkickingPlayer(String chatRoomId, String userId, TIMValueCallBack<TIMMessage> callback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        messageSender.sendMessage(conversation, 267, userId, userInfoModel, callback);
    }

    /**
     * 设置接收私聊信息消息监听
     *
     * @param mTCChatPrivateListener 私聊消息回调
     */
    public void setChatPrivateListener(TCChatPrivateListener mTCChatPrivateListener) {
        // Null unregisters this manager from one-to-one messages. A non-null listener replaces the
        // previous one, and the manager is registered again on each such call.
        if (mTCChatPrivateListener == null) {
            this.mTCChatPrivateListener = null;
            MessageReceiver.getInstance().removeC2CPrivateListener(this);
        } else {
            this.mTCChatPrivateListener = mTCChatPrivateListener;
            MessageReceiver.getInstance().addC2CPrivateListener(this);
        }
    }

    /**
     * 设置用户昵称
     *
     * @param nickname 昵称
     * @param callback 修改资料回调
     */
    public void setNickName(String nickname, TIMCallBack callback) {
        HashMap<String, Object> profile = new HashMap<>();
        // Only the nickname profile field is sent for modification.
        profile.put("Tag_Profile_IM_Nick", nickname);
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, callback);
    }

    /**
     * 添加消息监听
     *
     * @param roomId              群组ID
     * @param tcChatRoomListener 聊天室监听回调
     */
    public void setRoomMsgListener(String roomId,
                                   TCChatRoomListener tcChatRoomListener) {
        // The old group registration and listener are removed first, so passing null or an empty
        // room id just stops room messages.
        MessageReceiver.getInstance().removeGroupListener(this);
        mTCChatRoomListener = null;
        if (tcChatRoomListener != null && !TextUtils.isEmpty(roomId)) {
            // The room id gets the IM prefix before registration, and only that one group is
            // listened to, for both normal and system messages.
            String groupId = TCUtils.addImPrefix(roomId);
            mTCChatRoomListener = tcChatRoomListener;
            List<String> chatRoomIds = new ArrayList<>();
            chatRoomIds.add(groupId);
            MessageReceiver.getInstance().addGroupSystemListener(this, chatRoomIds);
            MessageReceiver.getInstance().addGroupListener(this, chatRoomIds);
        }
    }

    /**
     * 是否支持连麦（API 18 及以上）
     *
     * @return true 支持连麦 false 不支持连麦
     */
    public boolean supportLinkMic() {
        // JELLY_BEAN_MR2 is API level 18.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * 邀请添加好友并发送消息
     *
     * @param goodFriend        要发送的消息
     * @param receiver          接收者Id
     * @param addFriendCallback 未使用
     */
    public void unionInvite(IMMessage goodFriend, final String receiver, final AddFriendListener addFriendCallback) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, receiver);
        // The message is built from goodFriend and sent one-to-one to the receiver's conversation.
        messageSender.unionInvite(conversation, goodFriend.buildTimMsg(), receiver);
    }

    /**
     * 更新群组信息
     * 把 key 与 value 的 JSON 组成的对象写入群公告
     *
     * @param groupId     房间或群组ID
     * @param key         String 关键字
     * @param value       Object 关键字对应的对象
     * @param infoUpdater 更新消息回调
     */
    public void updateGroupInfo(final String groupId, final String key, Object value, final UpdateGroupInfoListener infoUpdater) {
        // The value is serialised to JSON, that text is stored as a string under key, and the map
        // is serialised again. Example: key "k" with a value that serialises to {"a":1} gives the
        // notification {"k":"{\"a\":1}"}.
        String valueString = JsonUtil.getInstance().toJson(value);
        Map<String, String> map = new HashMap<>();
        map.put(key, valueString);
        String params4JsonString = JsonUtil.getInstance().toJson(map);

        TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(groupId);
        // The whole group notification is replaced, so keys written by earlier calls are not kept.
        param.setNotification(params4JsonString);
        TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                if (null != infoUpdater) {
                    infoUpdater.onUpdateGroupInfoError(code, msg);
                }
            }

            @Override
            public void onSuccess() {
                if (null != infoUpdater) {
                    infoUpdater.onUpdateGroupInfoSuccess();
                }
            }
        });
    }

    /**
     * 更新直播间消息免打扰状态
     *
     * @param groupId 房间或群组ID
     * @param valBool true 屏蔽消息 false 不屏蔽
     */
    public void updateGuildMsgUnDisturb(final String groupId, final boolean valBool) {
        // Updates both the per-group cache and the single shared preference. The preference is
        // overwritten whichever group is set, so it holds only the latest value.
        guildMsgUnDisturbMap.put(groupId, valBool);
        SpUtil.getInstance("config:guild").putBoolean("msg_disturb", valBool);
    }
}
