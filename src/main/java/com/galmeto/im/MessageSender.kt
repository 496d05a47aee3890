/*
 * Builds instant-messaging payloads and sends them through the Tencent IM SDK; the class holds no
 * state of its own. Most public methods put key-value pairs into an ElemOption, starting with
 * "userAction" set to the cmd code, and hand it to a MessageBuilder bound to a conversation, which
 * sends it and reports to the caller's callback. Several sendMessage overloads also serialize a
 * MsgModel to JSON under "msg", and cmd decides what that model holds. Union invites take a
 * separate path: judgeFriend makes sure the peer is a friend before the message goes out, and a
 * successful send then marks the conversation read. Companion methods send prebuilt IMMessage
 * objects as they are.
 */
package com.galmeto.im

import com.calrovel.live.model.MsgModel
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.call.AddFriendListener
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import com.tencent.imsdk.friendship.TIMFriendRequest
import com.tencent.imsdk.friendship.TIMFriendResult

class MessageSender {

    /**
     * Reports to addFriendResult exactly once. It calls onAddSuccess when peerId is already in the
     * friend list or has just been added. It calls onAddFail with the SDK's code and text when
     * either the list query or the add request fails.
     */
    private fun judgeFriend(peerId: String, addFriendResult: AddFriendListener) {

        TIMFriendshipManager.getInstance().getFriendList(object : TIMValueCallBack<List<TIMFriend>> {
            override fun onSuccess(friends: List<TIMFriend>) {
                val size = friends.size
                for (i in 0 until size) {
                    // Friends are matched by identifier, so peerId must be in the same identifier
                    // form the SDK uses. The return below leaves only onSuccess, which skips the
                    // addFriend call.
                    if (friends[i].identifier == peerId) {
                        addFriendResult.onAddSuccess()
                        return
                    }
                }
                //添加关系
                addFriend(peerId, object : TIMValueCallBack<TIMFriendResult> {
                    // The TIMFriendResult is not inspected here, so any result that reaches
                    // onSuccess counts as success.
                    override fun onSuccess(timFriendResult: TIMFriendResult) {
                        addFriendResult.onAddSuccess()
                    }

                    override fun onError(code: Int, desc: String) {
                        LogUtil.debug("加好友关系失败$desc")
                        addFriendResult.onAddFail(code, desc)
                    }
                })
            }

            // If the friend list can't be read, the add step never runs.
            override fun onError(code: Int, desc: String) {
                LogUtil.debug("获取好友状态关系失败$desc")
                addFriendResult.onAddFail(code, desc)
            }
        })
    }

    //发送信息
    private fun sendMesg(conversation: TIMConversation, message: TIMMessage) {
        // A send failure is only logged and the caller gets no signal. After a successful send,
        // every message in the conversation is marked read.
        conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) {
                LogUtil.debug("发送公会邀请消息失败$code$desc")
            }

            override fun onSuccess(msg: TIMMessage) {
                setAllReadMessage(conversation)
            }
        })
    }

    /**
     * Passes null as the message to setReadMessage. Both callbacks are empty, so the outcome is
     * neither logged nor returned.
     */
    internal fun setAllReadMessage(conversation: TIMConversation) {
        conversation.setReadMessage(null, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
            }

            override fun onSuccess() {
            }
        })
    }

    //好友申请
    fun addFriend(identifier: String, callBack: TIMValueCallBack<TIMFriendResult>) {
        // The identifier is given to the constructor and then set again on the request. The
        // request goes into the friend group "好友".
        val request = TIMFriendRequest(identifier)
        request.setIdentifier(identifier)
        request.setFriendGroup("好友")
        TIMFriendshipManager.getInstance().addFriend(request, callBack)
    }


    /**
     * 发送自定义消息
     */
    fun sendCustomMessage(conversation: TIMConversation, cmd: Int, actionParam: String, callback: TIMValueCallBack<TIMMessage>) {
        // The element type is set to Custom here, while the other builders use ElemOption's
        // no-argument constructor. actionParam is sent exactly as the caller passes it.
        val messageBuilder = MessageBuilder(conversation)
        val elemOption = ElemOption(TIMElemType.Custom).addData("userAction", cmd).addData("actionParam", actionParam)
        messageBuilder.addElemOption(elemOption).send(callback)
    }


    /**
     * 邀请成员上麦
     */
    fun sendInvitePartnerMessage(strUserId: String, cmd: Int, param: String, timValueCallBack: TIMValueCallBack<TIMMessage>) {
        // Opens a one-to-one (C2C) conversation with strUserId. The sender fields come from
        // UserInfoManager, not from a parameter.
        val messageBuilder = MessageBuilder(TIMConversationType.C2C, strUserId)
        // UserInfoManager.getUserInfo() must be non-null here. If it is null, the !! throws before
        // anything is sent. param is written under both "coin" and "param".
        val elemOption = ElemOption()
                .addData("userAction", cmd)
                .addData("userId", UserInfoManager.getUserId().toString())
                .addData("nickName", UserInfoManager.getUserInfo()!!.nickname)
                .addData("headPic", UserInfoManager.getUserInfo()!!.avatar)
                .addData("coin", param)
                .addData("param", param)

        messageBuilder.addElemOption(elemOption).send(timValueCallBack)
    }

    /**
     * 用户信息
     * IM
     */
    fun sendMessage(conversation: TIMConversation, cmd: Int, msg: String, userInfo: UserInfoModel, callback: TIMValueCallBack<TIMMessage>?) {
        // Shadows the parameter so that the 268 branch can replace the text.
        var msg = msg
        // Only for cmd 268 is the plain text wrapped as a MsgModel JSON string. The level becomes
        // a string, so level 5 is passed as "5", and msg fills two of the arguments. Every other
        // cmd sends msg unchanged.
        if (268 == cmd) {
            val sbModel = MsgModel()
            sbModel.MsgMode(userInfo.level.toString() + "", msg, userInfo.nickname, msg, userInfo.is_viceAgent)
            msg = JsonUtil.toJson(sbModel)
        }
        // The user's fields are copied one by one from userInfo, so a field added to UserInfoModel
        // is not sent unless a key is added here. callback may be null.
        val messageBuilder = MessageBuilder(conversation)
        val elemOption = ElemOption()
                .addData("userAction", cmd)
                .addData("userId", userInfo.uid)
                .addData("nickName", userInfo.nickname)
                .addData("headPic", userInfo.avatar)
                .addData("isnewviplabel", userInfo.isnewviplabel)
                .addData("isgoddesslabel", userInfo.isgoddesslabel)
                .addData("goddessEffects", userInfo.goddessEffects)
                .addData("msg", msg)
                .addData("goodnum_type", userInfo.goodnum_type)
                .addData("level", userInfo.level)
                .addData("whichEffect", userInfo.whichEffect)
        messageBuilder.addElemOption(elemOption).send(callback)
    }

    /**
     * 禁言
     * IM 的禁言消息
     */
    fun sendMessageManager(conversation: TIMConversation, cmd: Int, uid: String, SilenceType: String, silenceTime: String, type: String, timValueCallBack: TIMValueCallBack<TIMMessage>?) {
        // Reuses the chat keys to carry a silence command. The receiver reads the silence type
        // from "nickName", the time from "headPic" and the type from "msg".
        val messageBuilder = MessageBuilder(conversation)
        val elemOption = ElemOption()
                .addData("userAction", cmd)
                .addData("userId", uid)
                .addData("nickName", SilenceType)
                .addData("headPic", silenceTime)//禁言时间
                .addData("msg", type)//禁言类型
        messageBuilder.addElemOption(elemOption).send(timValueCallBack)

    }

    /**
     * 设置已读
     *
     * @param timMessage
     */
    fun setReadMessage(timConversation: TIMConversation, timMessage: TIMMessage) {
        // Marks read up to the given message. Both callbacks are empty, so failures are ignored.
        timConversation.setReadMessage(timMessage, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
            }

            override fun onSuccess() {
            }
        })
    }

    // 公会的C2C消息邀请
    fun unionInvite(conversation: TIMConversation, message: TIMMessage, peerId: String) {
        // Sends the invite only after judgeFriend reports success. If the friendship check or the
        // add fails, the message is dropped and the failure is only logged.
        judgeFriend(peerId, object : AddFriendListener {
            override fun onAddSuccess() {
                conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                    override fun onError(code: Int, desc: String) {
                        LogUtil.debug("发送c2c消息失败$code$desc")
                    }

                    override fun onSuccess(msg: TIMMessage) {
                        // After the invite is delivered, every message in the conversation is
                        // marked read, just as sendMesg does.
                        setAllReadMessage(conversation)
                    }

                })
            }

            override fun onAddFail(code: Int, dec: String) {
                LogUtil.debug("发送c2c消息失败$code$dec")
            }
        })
    }

    /**
     * 用户信息
     * IM
     */
    fun sendMessage(conversation: TIMConversation, cmd: Int, msg: String) {
        // Minimal form that sends only the cmd and the text.
        val messageBuilder = MessageBuilder(conversation)
        val elemOption = ElemOption()
                .addData("userAction", cmd)
                .addData("msg", msg)
        // No callback is passed, so the caller never learns whether the send worked.
        messageBuilder.addElemOption(elemOption).send(null)
    }

    /**
     * 用户信息
     */
    fun sendMessage(conversation: TIMConversation, cmd: Int, userInfo: UserInfoModel, normal: String, liveUid: String, timValueCallBack: TIMValueCallBack<TIMMessage>) {
        // vipLevel is sent as its own key here, unlike in the 268 overload.
        val elemOption = ElemOption()
                .addData("userAction", cmd)
                .addData("userId", userInfo.uid)
                .addData("nickName", userInfo.nickname)
                .addData("headPic", userInfo.avatar)
                .addData("vipLevel", userInfo.vip_level)
                .addData("isnewviplabel", userInfo.isnewviplabel)
                .addData("isgoddesslabel", userInfo.isgoddesslabel)
                .addData("goodnum_type", userInfo.goodnum_type)
        // The model is created for every cmd. It is filled only when cmd is 266, so any other cmd
        // still sends the JSON of an empty MsgModel under "msg".
        val model = MsgModel()
        if (266 == cmd) {
            // For 266, the level and uid are turned into strings, so uid 1001 becomes "1001".
            // liveUid is stored in the model and is also sent under "n_Followuid".
            model.MsgModel(userInfo.level.toString() + "", userInfo.uid.toString() + "", liveUid, normal, userInfo.vip_level)
            elemOption.addData("level", userInfo.level) //消息队列
                    .addData("n_SendUid", userInfo.uid)
                    .addData("normal_Msg", normal)
                    .addData("n_Followuid", liveUid) //上麦用户id
        }

        elemOption.addData("msg", JsonUtil.toJson(model))
        val messageBuilder = MessageBuilder(conversation)
        messageBuilder.addElemOption(elemOption).send(timValueCallBack)  //266 消息
    }

    /**
     * 用户信息
     * 总控制
     * IM
     * normal:正常的聊天信息
     * 悄悄话：  whisper_cmd
     * //0:普通消息
     * //1:私聊
     * //2:悄悄话
     * whisperToId: 在私聊和悄悄话中的对方的id
     * sendToName: 悄悄话中对方的名字
     */
    fun sendMessage(conversation: TIMConversation?, cmd: Int, userInfo: UserInfoModel, normal: String, whisper_cmd: String?, whisperToId: String?, sendToName: String?, atString: String?, enterModel: NewEnterModel?, roomInfoModel: RoomInfoModel?, timValueCallBack: TIMValueCallBack<TIMMessage>?) {
        // A null conversation ends the call silently, and the callback is never invoked.
        if (null == conversation) {
            return
        }
        // Declared nullable so that the 262, 260 and 265 branches can assign new instances. In the
        // 261 branch, the !! is applied to the default instance created here.
        var model: MsgModel? = MsgModel()
        val elemOption = ElemOption()
                .addData("userAction", cmd)
                .addData("userId", userInfo.uid)
                .addData("nickName", userInfo.nickname)
                .addData("headPic", userInfo.avatar)
                .addData("isnewviplabel", userInfo.isnewviplabel)
                .addData("isgoddesslabel", userInfo.isgoddesslabel)
                .addData("goodnum_type", userInfo.goodnum_type)
                .addData("fans_level", enterModel?.fans?.fans_level)
                .addData("fans_name", enterModel?.fans?.fans_Name)
                .addData("newLabel", enterModel?.newLabel)
                .addData("topPK", roomInfoModel?.topPK)
                .addData("topPK_user", roomInfoModel?.topPK_user)
        // The branch is chosen only by cmd; no other input is checked. Fan, new-label and PK
        // fields come from the optional enterModel and roomInfoModel through safe calls, so a null
        // source yields a null value for those keys.
        if (261 == cmd) { //普通消息 261 （MB1）
            // MsgMode fills the existing model in place rather than replacing it. For example,
            // level 12 is passed as "12", together with the text, nickname, VIP level and
            // vice-agent flag.
            model!!.MsgMode(userInfo.level.toString() + "", normal, userInfo.nickname, userInfo.vip_level, userInfo.is_viceAgent)
            elemOption.addData("normal_Msg", normal)  //普通消息
                    .addData("enterRoom", userInfo.nickname) //进入语句
                    .addData("level", userInfo.level) //等级数
        } else if (262 == cmd) { //礼物信息  262  M2
            model = MsgModel(userInfo.level.toString() + "", normal)
            elemOption.addData("level", userInfo.level) //等级数
                    .addData("normal_Msg", normal)
        } else if (260 == cmd) { //聊天 260 M6

            // For 260, the whisper arguments go only into the model. The whisper_cmd values follow
            // the 0/1/2 scheme in the doc comment above.
            model = MsgModel(userInfo.level.toString() + "", userInfo.vip_level, normal, whisper_cmd, whisperToId, sendToName, atString)

            // speak_type is added only in this overload, taken from enterModel's fans data.
            elemOption.addData("n_loveMsg", userInfo.nickname)
                    .addData("level", userInfo.level) //等级
                    .addData("speak_type", enterModel?.fans?.speak_type)
                    .addData("normal_Msg", normal)
        } else if (265 == cmd) { // M9
            // the model carries level, VIP level, text and nickname
            model = MsgModel(userInfo.level.toString() + "", userInfo.vip_level.toString() + "", normal, userInfo.nickname + "")
        }

        // For 265, 262 and 260 the model is replaced, and for 261 it is filled in place; any other
        // cmd sends the empty default model made at the start.
        elemOption.addData("msg", JsonUtil.toJson(model))

        // The conversation is already known to be non-null, because of the early return above.
        val messageBuilder = MessageBuilder(conversation!!)
        messageBuilder.addElemOption(elemOption).send(timValueCallBack)
    }

    /**
     * 用户信息
     * 总控制
     * IM
     * normal:正常的聊天信息
     * 悄悄话：  whisper_cmd
     * //0:普通消息
     * //1:私聊
     * //2:悄悄话
     * whisperToId: 在私聊和悄悄话中的对方的id
     * sendToName: 悄悄话中对方的名字
     */
    fun sendMessage(conversation: TIMConversation?, cmd: Int, userInfo: UserInfoModel, normal: String, whisper_cmd: String?, whisperToId: String?,
                    sendToName: String?, atString: String?, timValueCallBack: TIMValueCallBack<TIMMessage>?) {
        // Same early return as the fuller overload. This form leaves out the fan, new-label, PK
        // and speak_type keys.
        if (null == conversation) {
            return
        }
        var model: MsgModel? = MsgModel()
        val elemOption = ElemOption()
                .addData("userAction", cmd)
                .addData("userId", userInfo.uid)
                .addData("nickName", userInfo.nickname)
                .addData("headPic", userInfo.avatar)
                .addData("isnewviplabel", userInfo.isnewviplabel)
                .addData("isgoddesslabel", userInfo.isgoddesslabel)
                .addData("goodnum_type", userInfo.goodnum_type)
        // These branches mirror the enterModel overload above, so a change to one cmd's payload
        // usually needs to be made in both places.
        if (261 == cmd) { //普通消息 261 （MB1）
            model!!.MsgMode(userInfo.level.toString() + "", normal, userInfo.nickname, userInfo.vip_level, userInfo.is_viceAgent)
            elemOption.addData("normal_Msg", normal)  //普通消息
                    .addData("enterRoom", userInfo.nickname) //进入语句
                    .addData("level", userInfo.level) //等级数
        } else if (262 == cmd) { //礼物信息  262  M2
            model = MsgModel(userInfo.level.toString() + "", normal)
            elemOption.addData("level", userInfo.level) //等级数
                    .addData("normal_Msg", normal)
        } else if (260 == cmd) { //聊天 260 M6

            model = MsgModel(userInfo.level.toString() + "", userInfo.vip_level, normal, whisper_cmd, whisperToId, sendToName, atString)

            elemOption.addData("n_loveMsg", userInfo.nickname)
                    .addData("level", userInfo.level) //等级
                    .addData("normal_Msg", normal)
        } else if (265 == cmd) { // M9
            // the model carries level, VIP level, text and nickname
            model = MsgModel(userInfo.level.toString() + "", userInfo.vip_level.toString() + "", normal, userInfo.nickname + "")

        }

        // Every cmd gets a "msg" entry: 261, 262, 260 and 265 serialize their own model, and any
        // other cmd serializes the default MsgModel created before the branches.
        elemOption.addData("msg", JsonUtil.toJson(model))

        // The message is sent through the same MessageBuilder path as the other overloads.
        // timValueCallBack may be null.
        val messageBuilder = MessageBuilder(conversation)
        messageBuilder.addElemOption(elemOption).send(timValueCallBack)
    }

    companion object {

        /**
         * 主要用于直播
         */
        fun sendMessage(type: TIMConversationType, peer: String, imMessage: IMMessage<*>, callback: TIMValueCallBack<TIMMessage>) {
            // Looks up the conversation for the given type and peer, then hands off to the
            // overload below.
            val conversation = TIMManager.getInstance().getConversation(type, peer)
            sendMessage(conversation, imMessage, callback)
        }

        /**
         * 主要用于直播
         */
        fun sendMessage(conv: TIMConversation, imMessage: IMMessage<*>, callback: TIMValueCallBack<TIMMessage>) {
            // The message body comes entirely from the IMMessage's buildTimMsg. The SDK result
            // goes straight to callback, and the conversation is not marked read afterwards.
            val timMessage = imMessage.buildTimMsg()
            conv.sendMessage(timMessage, callback)
        }
    }


}
