/*
 * Binds a chat screen to one group, the inherited peer, and exposes that group's details and a
 * fans list through LiveData. onAttach registers a group listener and a group system listener with
 * the shared MessageReceiver, and onDetach removes them, so the two calls come as a pair. Incoming
 * messages for this group go to the base class's newMessageCome or systemMessageCome. startFetch
 * also requests the group's detail info.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.FansListModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FansChatReposity
import com.galmeto.im.call.ChatGroupSystemMsgListener
import com.galmeto.im.call.GroupMsgListener
import com.galmeto.im.dispatcher.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult
import com.tencent.imsdk.ext.group.TIMGroupManagerExt

import java.util.Collections

class GroupChatViewModel(application: Application, data: Bundle?) : BaseMessageViewModel(application, data) {


    val convInfoLiveData by lazy {
        MutableLiveData<TIMGroupDetailInfo>()
    }

    val fansListLiveData by lazy {
        MutableLiveData<CommonParseModel<FansListModel>>()
    }

    override fun onAttach() {
        super.onAttach()
        // Both listeners are registered with a one-element list holding only peer.
        val list = Collections.singletonList(peer)
        MessageReceiver.getInstance().addGroupListener(groupMsgListener, list)
        MessageReceiver.getInstance().addChatGroupSystemListener(chatGroupSystemMsgListener, list)
    }

    override fun onDetach() {
        // Removes the listeners added in onAttach, so they stop being registered with the shared
        // MessageReceiver after detach.
        super.onDetach()
        MessageReceiver.getInstance().removeGroupListener(groupMsgListener)
        MessageReceiver.getInstance().removeChatGroupSystemListener(chatGroupSystemMsgListener)
    }

    override fun startFetch() {
        super.startFetch()
        getConversationInfo()
    }

    private fun getConversationInfo() {
        // Only peer is queried, so the first result is read. Errors are ignored, and
        // convInfoLiveData keeps its previous value.
        TIMGroupManagerExt.getInstance().getGroupInfo(Collections.singletonList(peer), object : TIMValueCallBack<List<TIMGroupDetailInfoResult>> {
            override fun onError(code: Int, desc: String?) {

            }

            override fun onSuccess(resList: List<TIMGroupDetailInfoResult>?) {
                resList?.let {
                    convInfoLiveData.value = it[0]
                }
            }

        })
    }

    // Only messages addressed to this view model's group are handled
    private fun isMyGroup(groupId: String?): Boolean {
        // TextUtils.equals also returns true when both ids are null.
        return TextUtils.equals(groupId, peer)
    }

    private val groupMsgListener = object : GroupMsgListener {
        // This parameter peer shadows the view model's peer. isMyGroup compares it against the
        // property.
        override fun receiveGroupMsg(msg: IMMessage<*>?, peer: String?) {
            if (isMyGroup(peer)) {
                if (msg != null) {
                    newMessageCome(msg)
                }
            }
        }
    }

    private val chatGroupSystemMsgListener = object : ChatGroupSystemMsgListener {
        override fun receiveChatGroupSystemMsg(msg: IMMessage<*>?, peer: String?) {
            if (isMyGroup(peer)) {
                if (msg != null) {
                    systemMessageCome(msg)
                }
            }
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, which the lint check would flag.
     */
    @SuppressLint("CheckResult")
    fun fansBriefList(auid: String) {
        // A success posts the response to fansListLiveData, and a failure posts its message to
        // showToastLiveData.
        getRepo(FansChatReposity::class.java).fansBriefList(UserInfoManager.getUserId(),auid).subscribe({
            fansListLiveData.value = it as CommonParseModel<FansListModel>
        }, {
            showToastLiveData.value = it.message
        })
    }
}
