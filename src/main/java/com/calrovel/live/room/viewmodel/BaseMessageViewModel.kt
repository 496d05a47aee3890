/*
 * Drives one Tencent IM group conversation for a chat screen and publishes its state through
 * LiveData. The group is resolved once from the bundle's peer. startFetch loads a page of history,
 * the saved draft and the read mark. Paging state lives in anchor, which each loaded page moves
 * forward. Every successful send or resend, and every incoming message handed to newMessageCome,
 * ends up in newMsgLiveData. sendTime is a failure counter shared by all sends.
 */
package com.calrovel.live.room.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.utils.TCUtils
import com.galmeto.im.dispatcher.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMMessageDraft
import com.tencent.imsdk.ext.message.TIMMessageExt

/**
 * 基本消息处理viewmodel
 */
abstract class BaseMessageViewModel(application: Application,data:Bundle?) : BaseViewModel(application,data) {

    /**
     * data!! throws at construction if the bundle is null; the "conv_peer" value goes through
     * TCUtils.addImPrefix before it is used as the group id.
     */
    protected val peer = TCUtils.addImPrefix(data!!.getString("conv_peer"))

    private val conversationType = TIMConversationType.Group

    /**
     * Resolved once, always as a Group conversation, so peer and type cannot change for the life
     * of the ViewModel.
     */
    private val mConversation = TIMManager.getInstance().getConversation(this.conversationType,this.peer)

    /**
     * Paging cursor for getMessageList: null fetches from the start, and each non-empty page
     * replaces it with that page's first delivered message.
     */
    var anchor:TIMMessage? = null

    val conv:TIMConversation get() = mConversation

    val msgListLiveData:MutableLiveData<List<IMMessage<*>>> by lazy { MutableLiveData<List<IMMessage<*>>>() }

    //草稿消息
    val draftMessageLiveData:MutableLiveData<String> by lazy { MutableLiveData<String>() }

    //消息
    val newMsgLiveData:MutableLiveData<IMMessage<*>>by lazy { MutableLiveData<IMMessage<*>>() }

    //系统消息
    val systemMsgLiveData:MutableLiveData<IMMessage<*>> by lazy { MutableLiveData<IMMessage<*>>()}

    /**
     * 加载历史消息
     */
    fun getMessageList(){
        getMessageList(mConversation,anchor,object : TIMValueCallBack<List<IMMessage<*>>>{
            override fun onSuccess(list: List<IMMessage<*>>?) {
                // A null list is posted as is; an empty page leaves anchor unchanged, so the next
                // call asks for the same range again.
                msgListLiveData.setValue(list)
                if (list != null && list.isNotEmpty()) {
                    anchor = list[0].timMessage
                }
            }

            // Load errors are dropped silently; msgListLiveData keeps its last value.
            override fun onError(code: Int, desc: String?) {
            }

        })
    }


    /**
     * 标记未读消息已读
     */
    private fun markMsgRead() {
        // Both callbacks are empty, so a failed read mark is never reported.
        TIMConversationExt(mConversation).setReadMessage(null, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
    }

    /**
     * 读取草稿箱里的信息
     */
    private fun readDraftMessage() {
        val draft = TIMConversationExt(mConversation).draft
        if (draft != null) {
            val draftMsg = draft.userDefinedData
            if (draftMsg != null) {
                // String(ByteArray) decodes as UTF-8, matching toByteArray in saveDraftMessage.
                draftMessageLiveData.setValue(String(draftMsg))
            }
        }
    }


    /**
     * Only a success resets this. A send that fails twice leaves it at 2, so later failures show
     * the toast with no retry until some send succeeds.
     */
    var sendTime=0
    /**
     * 实际上发送消息
     */
    private fun realSendMessage(imMessage: IMMessage<*>) {
        LogUtil.verbose(
            "realSendMessage---> " + mConversation.groupName + " --- " + mConversation.type
                .toString() + " --- " + mConversation.peer
        )
        // buildTimMsg is called again on each attempt, including the single automatic retry.
        mConversation.sendMessage(imMessage.buildTimMsg(), object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
                LogUtil.verbose("realSendMessage--发送消息失败--> $desc")
                // On the first failure (sendTime 0) the message is resent once; sendTime becomes 1
                // before that retry's callback runs.
                if (sendTime==0){
                    realSendMessage(imMessage)
                }else
                    ToastUtil.show(AppCache.getContext(), "消息发送失败")
                sendTime++
            }

            override fun onSuccess(msg: TIMMessage?) {
                sendTime=0
                if (msg != null) {
                    LogUtil.verbose("realSendMessage--发送消息成功")
                    // Posts the original imMessage, not the TIMMessage returned by the SDK.
                    newMessageCome(imMessage)
                }
            }
        })
    }


    /**
     * 生命周期:进入
     */
    open fun onAttach(){}

    /**
     * 生命周期:退出
     */
    open fun onDetach(){}


    /**
     * The history load and the read mark are asynchronous, so their callbacks may finish in any
     * order.
     */
    open fun startFetch() {
        getMessageList()
        readDraftMessage()
        markMsgRead()
    }

    /**
     * 删除消息
     */
    fun delMessage(imMessage: IMMessage<*>){
        // No LiveData is updated here; the displayed list must drop the message separately.
        TIMMessageExt(imMessage.timMessage).remove()
    }

    /**
     * 重发消息
     */
    fun reSendMessage(imMessage: IMMessage<*>){
        // Unlike realSendMessage, this has no retry. On success the message is posted through
        // newMessageCome.
        mConversation.sendMessage(imMessage.buildTimMsg(), object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
                LogUtil.verbose("reSendMessage--发送消息失败--> $desc")
                ToastUtil.show(AppCache.getContext(), "消息发送失败")
            }

            override fun onSuccess(msg: TIMMessage?) {
                if (msg != null) {
                    newMessageCome(imMessage)
                }
            }
        })
    }

    @Synchronized
    fun newMessageCome(imMessage: IMMessage<*>?){
        if(imMessage!=null) {
            // Messages from others are marked read before they are posted; own messages are left
            // as they are.
            if (!imMessage.isSelf()) imMessage.setRead()
            newMsgLiveData.setValue(imMessage)
        }
    }

    @Synchronized
    fun systemMessageCome(imMessage: IMMessage<*>?){
        if(imMessage!=null){
            if (!imMessage.isSelf()) imMessage.setRead()
            systemMsgLiveData.setValue(imMessage)
        }
    }

    /**
     * 保存草稿
     */
     fun saveDraftMessage(draftStr:String){
       val draft = TIMMessageDraft()
        // Draft text is stored as UTF-8 bytes in userDefinedData, the form readDraftMessage
        // decodes.
        draft.userDefinedData = draftStr.toByteArray()
        TIMConversationExt(mConversation).setDraft(draft)
    }

    /**
     * message
     */
    fun sendMessage(imMessage: IMMessage<*>){
        realSendMessage(imMessage)
    }

    /**
     * 发送文字消息
     */
    fun  sendTextMessage(text:String){
        sendMessage(TextMessage(text))
    }


    /**
     * 拉取消息
     */
    fun getMessageList(conv: TIMConversation, anchor: TIMMessage?, callback: TIMValueCallBack<List<IMMessage<*>>>?) {
        // Asks for 5 messages around anchor. After filtering, fewer may come back: a page holding
        // 2 non-private text messages delivers 3.
        TIMConversationExt(conv).getMessage(5, anchor, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(timMessages: List<TIMMessage>?) {
               // oldest message first, non-private text messages dropped
               val listMsg = timMessages?.map {
                    MessageReceiver.parseTimMessage(it)
                }?.toMutableList()?.reversed()?.filter {
                   it.msgType !=TIMElemType.Text || ( it as TextMessage).isPrivateMsg()
               }
                // A null result from the SDK reaches the callback as null.
                callback?.onSuccess(listMsg)
            }
            override fun onError(code: Int, desc: String?) {
                callback?.onError(code, desc)
            }
        })
    }

}
