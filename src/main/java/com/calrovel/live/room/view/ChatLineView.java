/*
 * Shows the live room's chat messages in a RecyclerView backed by chatLists, which the adapter
 * shares by reference. New lines come either from buildMsgModle, which fills a ChatLineModel from
 * the current user's profile, or directly through setChatLine. Each accepted line is appended, the
 * adapter is refreshed and the list scrolls to the newest entry. Avatar clicks reported by the
 * adapter, and lines whose payload carries the manager marker, are forwarded to an optional
 * OnChatLineChangeListener.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.adapter.ChatMsgOhterAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.MsgModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;

import java.util.ArrayList;

public class ChatLineView extends RelativeLayout implements AdapterCallBack {

    protected Context context;

    protected ChatLineRecyclerView rcvChatLine;
    protected LinearLayoutManager llChatLineManager;
    protected ChatMsgOhterAdapter chatMsgAdapter;

    /**
     * Handed to the adapter in init, so every change made here must be followed by
     * notifyDataSetChanged for the list to show it.
     */
    protected ArrayList<ChatLineModel> chatLists = new ArrayList<ChatLineModel>();

    protected OnChatLineChangeListener mOnChatLineChangeListener;

     public ChatLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        //加载布局视图
        View viewLayout = View.inflate(getContext(), R.layout.live_room_chatline, null);
        addView(viewLayout);

        // 消息列表布局管理器
        rcvChatLine = viewLayout.findViewById(R.id.rcvChatLine);
        llChatLineManager = new LinearLayoutManager(getContext());
        llChatLineManager.setOrientation(RecyclerView.VERTICAL);
        rcvChatLine.setLayoutManager(llChatLineManager);

        // Passing this view as the AdapterCallBack is what routes avatar taps from list items to
        // onClickImage.
        chatMsgAdapter = new ChatMsgOhterAdapter(context, R.layout.item_chat_line, chatLists, ChatLineView.this);

        rcvChatLine.setAdapter(chatMsgAdapter);
        chatMsgAdapter.notifyDataSetChanged();

    }


    /**
     * RecycleView定位到指定位置
     *
     * @param n
     */
    private void moveToPosition(int n) {
        //先从RecycleView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = llChatLineManager.findFirstVisibleItemPosition();
        // The visible range decides how to scroll: positions outside it use scrollToPosition, and
        // positions on screen are scrolled by the item's top offset.
        int lastItem = llChatLineManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            rcvChatLine.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = rcvChatLine.getChildAt(n - firstItem).getTop();
            // The child index is n - firstItem. With firstItem=10 and n=12, child 2 is used; if
            // its top is 180, the list scrolls up 180px, which brings item 12 to the top.
            rcvChatLine.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            rcvChatLine.scrollToPosition(n);

        }
    }

    /**
     * 发送消息
     */
    public void buildMsgModle(int type, String sendMsg, String noShowUserId) {


        // Identity and badge fields come from the logged-in user and from app-wide App flags; the
        // text is stored both as plain normal_Msg and inside the JSON payload.
        UserInfoModel info = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = type;
        chatLineModel.userId = info.getUid();
        chatLineModel.headPic = info.getAvatar();
        chatLineModel.nickName = info.getNickname();
        chatLineModel.vipLevel = info.getVip_level();
        chatLineModel.isnewviplabel = info.getIsnewviplabel();
        chatLineModel.isgoddesslabel = info.getIsgoddesslabel();
        chatLineModel.goodnum_type = App.goodnum_type;
        // The boolean flag is stored as 1 or 0.
        chatLineModel.isPotential = App.isPotential?1:0;
        chatLineModel.normal_Msg = sendMsg;
        MsgModel comegift = new MsgModel(String.valueOf(info.getLevel()),
                info.getVip_level(), sendMsg, info);
        // setChatLine parses this JSON back into a MsgModel to check the manager marker.
        String json = JsonUtil.getInstance().toJson(comegift);
        chatLineModel.msg = json;
        // Goes through the same filtering as received lines, so a noShowUserId equal to the
        // sender's own uid drops the line.
        setChatLine(chatLineModel, noShowUserId);


    }

    /**
     * 清除消息列表
     */
    public void cleanList() {
        if (chatLists != null) {
            chatLists.clear();
            if (chatMsgAdapter != null) {
                chatMsgAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 打开 用户个人资料框
     *
     * @param userId
     */
    @Override
    public void onClickImage(String userId) {
        if (mOnChatLineChangeListener != null) {
            mOnChatLineChangeListener.openPersionDialog(userId);
        }
    }

    /**
     * 添加一条消息到列表
     */
    public void setChatLine(ChatLineModel chatLine, String noShowUserId) {
        try {
            // noShowUserId must not be null: equals on it would throw NullPointerException, which
            // the catch below does not handle.
            if (chatLine == null || noShowUserId.equals(chatLine.userId)) {
                return;
            }
            if (chatLists == null) return;
            if (chatLists.size() > 0) {
                ChatLineModel chatLineModel = chatLists.get(chatLists.size() - 1);

            }
            if (chatLine.userId == UserInfoManager.INSTANCE.getUserId() && chatLine.userAction==262) {
                return;
            }
            chatLists.add(chatLine);
            if (chatMsgAdapter != null) {
                chatMsgAdapter.notifyDataSetChanged();
                // The refresh must come first, because moveToPosition reads visible positions and
                // children from the updated layout.
                moveToPosition(chatMsgAdapter.getItemCount() - 1);
            }
            // The line is already shown at this point; the parse only decides whether the listener
            // is asked to reload the online list when isManagerStr matches the marker string.
            MsgModel comegift = JsonUtil.getInstance().fromJson(chatLine.msg, MsgModel.class);
            if (comegift != null && comegift.isManagerStr != null) {
                if (comegift.isManagerStr.equals("是超管") && mOnChatLineChangeListener != null) {
                    mOnChatLineChangeListener.getOnLineList();
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Only ArrayIndexOutOfBoundsException is caught here; any other exception from parsing
            // or the listener propagates to the caller.
            e.printStackTrace();
        }
    }

    public void setOnChatLineChangeListener(OnChatLineChangeListener listener) {
        mOnChatLineChangeListener = listener;
    }

    /**
     * Callbacks go to the hosting screen; both are skipped while no listener is set.
     */
    public interface OnChatLineChangeListener {
        /**
         * 打开 用户个人资料框
         */
        void openPersionDialog(String removeNameUserId);

        /**
         * 获取 用户在线列表
         */
        void getOnLineList();
    }

}
