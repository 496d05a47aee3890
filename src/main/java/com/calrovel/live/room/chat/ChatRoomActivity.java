/*
 * Runs one group chat room screen. setViewData reads the room peer, mute flag, anchor and chat
 * names and the user's fan level from the launching intent. It joins the IM group and asks the
 * view model for message history and the fan list. The view model's LiveData then drives the
 * screen: history pages go in front of the messages already shown, new messages are appended and
 * scrolled to, banned notices toggle the mute panel, and the fan list fills a horizontal avatar
 * strip. Outgoing text is wrapped as JSON with the user's nickname, avatar and fan level. On
 * destroy the screen quits the group and detaches the view model.
 */
package com.calrovel.live.room.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.SoftInputUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.model.ChatFansModel;
import com.calrovel.live.room.viewmodel.GroupChatViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.FansListModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.calrovel.live.utils.ScreenUtils;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.im.call.QuitGroupListener;
import com.galmeto.im.msg.BannedMessage;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.msg.TextMessage;
import com.galmeto.imengine.ImEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ChatRoomActivity extends BaseActivity<GroupChatViewModel>
        implements View.OnClickListener, OnRefreshListener {
    public NBSTraceUnit _nbs_trace;
    private SmartRefreshLayout srTabLayout;
    private List<TextMessage> messageList;
    private List<TextMessage> oldMessageList;
    private RecyclerView chatRecycler;
    private ChatRoomAdapter chatRoomAdapter;
    private String peer;
    private EditText inputEt;
    private Button btnSend;
    private RecyclerView onLineFansRecycler;
    private OnLineListAdapter onLineListAdapter;
    private List<FansListModel.ListBean> onLineFansList;
    private TextView tvOnLineFans;
    private LinearLayout llOnlineFans;
    private TextView bannedPanel;
    private String anchorName;
    private int isNoWords;
    private int fansLevel;
    private String chatName;

    /**
     * Starts the chat room. The extra keys, including the spelling "no_wards", must match the ones
     * read in setViewData or the values fall back to null or 0.
     */
    public static void ChatRoomNewInstance(Context context, String peer, int isNoWords, String anchorName, String chatName, int fansLevel) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("conv_peer", peer);
        intent.putExtra("no_wards", isNoWords);
        intent.putExtra("Anchor_Name", anchorName);
        intent.putExtra("Chat_Name", chatName);
        intent.putExtra("Fans_Level", fansLevel);
        context.startActivity(intent);
    }

    @Override
    protected void setViewData(Bundle bundle) {
        peer = getIntent().getStringExtra("conv_peer");
        isNoWords = getIntent().getIntExtra("no_wards", 0);
        anchorName = getIntent().getStringExtra("Anchor_Name");
        chatName = getIntent().getStringExtra("Chat_Name");
        fansLevel = getIntent().getIntExtra("Fans_Level", 0);
        initView();
        // No join is made when the peer is the current user's own id plus "_fans". For example,
        // user id 42 skips the join for peer "42_fans".
        if (!(UserInfoManager.INSTANCE.getUserIdtoString() + "_fans").equals(peer)) {
            ImEngine.getInstance().joinChatGroup(peer, joinGroupListener);
        }
        // Paired with viewModel.onDetach in onDestroy.
        viewModel.onAttach();
        viewModel.fansBriefList(peer);
        setTitle(anchorName + "聊天室");
    }

    /**
     * Counts join retries after error 10013. It is only incremented and never reset, so one
     * activity instance makes at most three quit-and-rejoin cycles.
     */
    private int i = 0;
    /**
     * The listener passes itself back into joinChatGroup on retry, so every retry reports to this
     * same callback.
     */
    private JoinGroupListener joinGroupListener = new JoinGroupListener() {
        @Override
        public void onJoinGroupError(int code, String message, String description) {
            LogUtil.debug("MAY----joinGroup==onJoinGroupError" + code + message);
            // On code 10013 with fewer than three retries, the screen quits the group and rejoins
            // only from onQuitGroupSuccess. Any other code, or a fourth 10013, shows the message
            // as a toast.
            if (code == 10013 && i < 3) {
                i++;
                ImEngine.getInstance().quitGroup(peer, new QuitGroupListener() {
                    @Override
                    public void onQuitGroupError(String s, int i, String s1) {
                        ToastUtil.show(ChatRoomActivity.this, s1);
                    }

                    @Override
                    public void onQuitGroupSuccess(String s) {
                        ImEngine.getInstance().joinChatGroup(peer, joinGroupListener);
                    }
                });
            } else {
                ToastUtil.show(ChatRoomActivity.this, message);
            }
        }

        @Override
        public void onJoinGroupSuccess(String s) {
            LogUtil.debug("MAY----joinGroup==onJoinGroupSuccess");
        }
    };

    /**
     * Builds the message body as JSON of a ChatFansModel holding the current user's nickname,
     * avatar, the text and the given fan level. ChatRoomAdapter parses this same shape back when
     * it binds each row.
     */
    private String buildLocalMsg(String contentText, int fansLevel) {
        ChatFansModel chatFansModel = new ChatFansModel();
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        chatFansModel.setNickName(userInfoModel.getNickname());
        chatFansModel.setHeadPic(userInfoModel.getAvatar());
        chatFansModel.setContent(contentText);
        chatFansModel.setFansLevel(fansLevel);
        return JsonUtil.toJson(chatFansModel);
    }

    void initView() {
        // messageList is the adapter's backing list, so it is later changed in place rather than
        // replaced.
        messageList = new ArrayList<>();
        oldMessageList = new ArrayList<>();
        onLineFansList = new ArrayList<>();
        inputEt = findViewById(R.id.inputEt);
        bannedPanel = findViewById(R.id.bannedPanel);
        srTabLayout = findViewById(com.kuaimao.video.R.id.srTabLayout);
        chatRecycler = findViewById(R.id.chatRecycler);
        onLineFansRecycler = findViewById(R.id.onLineFansRecycler);
        tvOnLineFans = findViewById(R.id.tvOnLineFans);
        llOnlineFans = findViewById(R.id.llOnlineFans);
        btnSend = findViewById(R.id.btnSend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatRecycler.setLayoutManager(layoutManager);
        chatRoomAdapter = new ChatRoomAdapter(R.layout.chat_message_item, messageList);
        chatRoomAdapter.setChatName(chatName);
        chatRecycler.setAdapter(chatRoomAdapter);
        llOnlineFans.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        srTabLayout.setOnRefreshListener(this);

        // Horizontal scrolling is disabled, so the strip shows only the avatars that
        // getOnLineCount says fit.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                // 禁止水平滚动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        onLineFansRecycler.setLayoutManager(manager);

        onLineListAdapter = new OnLineListAdapter(R.layout.item_online_fans_chat_room, onLineFansList);
        onLineFansRecycler.setAdapter(onLineListAdapter);

        // Only the value 1 shows the mute panel at start; any other value hides it.
        if (isNoWords == 1) {
            bannedPanel.setVisibility(View.VISIBLE);
        } else {
            bannedPanel.setVisibility(View.GONE);
        }

        // The first page of history is requested 200 ms after setup.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.getMessageList();
            }
        }, 200L);
    }

    @Override
    protected void observeLiveData() {
        // Merges a history page in front of the shown messages and drops non-text messages. For
        // example, shown [C, D] and page [A, B, image] become [A, B, C, D].
        viewModel.getMsgListLiveData().observe(this, new Observer<List<IMMessage<?>>>() {
            @Override
            public void onChanged(List<IMMessage<?>> messageList) {
                // oldMessageList serves as a scratch buffer and is rebuilt on every page.
                oldMessageList.clear();
                for (IMMessage<?> lists : messageList) {
                    if (lists instanceof TextMessage) {
                        oldMessageList.add((TextMessage) lists);
                        LogUtil.debug("MAY----oldMessageList==" + ((TextMessage) lists).getText());
                    }
                }
                oldMessageList.addAll(ChatRoomActivity.this.messageList);
                ChatRoomActivity.this.messageList.clear();
                ChatRoomActivity.this.messageList.addAll(oldMessageList);
                // Puts the adapter in history mode before the rebind so its time labels follow the
                // older-message rule. finishRefresh then ends the pull-to-refresh spinner.
                chatRoomAdapter.updateShowTimeItem(false);
                chatRoomAdapter.notifyDataSetChanged();
                srTabLayout.finishRefresh();
            }
        });

        // Assumes each new message is a TextMessage; the cast fails for any other type. Null
        // values are ignored.
        viewModel.getNewMsgLiveData().observe(this, new Observer<IMMessage<?>>() {
            @Override
            public void onChanged(IMMessage<?> textMessage) {
                if (textMessage != null) {
                    messageList.add((TextMessage) textMessage);
                    chatRoomAdapter.updateShowTimeItem(true);
                    chatRoomAdapter.notifyDataSetChanged();
                    moveToBottom();
                }
            }
        });

        viewModel.getSystemMsgLiveData().observe(this, new Observer<IMMessage<?>>() {
            @Override
            public void onChanged(IMMessage<?> iMMessage) {
                // Only BannedMessage notices are handled. Content exactly equal to "您已被禁言" shows
                // the mute panel, and any other non-empty content hides it. Either way the content
                // is toasted. Empty content changes nothing.
                if (iMMessage instanceof BannedMessage) {
                    BannedMessage bannedMessage = (BannedMessage) iMMessage;
                    if (!TextUtils.isEmpty(bannedMessage.getConvShowContent())) {
                        if (bannedMessage.getConvShowContent().equals("您已被禁言")) {
                            bannedPanel.setVisibility(View.VISIBLE);
                        } else {
                            bannedPanel.setVisibility(View.GONE);
                        }
                        ToastUtil.show(ChatRoomActivity.this, bannedMessage.getConvShowContent());
                    }
                }
            }
        });

        viewModel.getFansListLiveData().observe(this, new Observer<CommonParseModel<FansListModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansListModel> listModelCommonParseModel) {
                // Only a response with code 200 updates the strip. The list is cut to the number
                // of avatars that fit, and the count label uses the server's online total rather
                // than the list size.
                if (listModelCommonParseModel != null && listModelCommonParseModel.code == 200) {
                    onLineFansList.clear();
                    onLineFansList.addAll(listModelCommonParseModel.data.getList().subList(0,
                            getOnLineCount(listModelCommonParseModel.data.getList())));
                    onLineListAdapter.notifyDataSetChanged();
                    tvOnLineFans.setText(String.format("在线%s人", listModelCommonParseModel.data.getOnlineFans()));
                }
            }
        });
    }

    /**
     * Counts how many 50dp avatars fit into the strip width minus 10dp, capped at the list size.
     * At density 3 a 1080 px strip gives (1080-30)/150 = 7. Before layout the width is 0, and
     * (0-30)/150 truncates to 0, so no avatars show.
     */
    private int getOnLineCount(List<FansListModel.ListBean> list) {
        int width = onLineFansRecycler.getWidth() - ScreenUtils.dip2px(this, 10.0F);
        int itemWid = ScreenUtils.dip2px(this, 50.0F);
        int onlineSize = width / itemWid;
        return (onlineSize > list.size()) ? list.size() : onlineSize;
    }

    /**
     * Clamped to 0 so an empty list still scrolls to a valid position.
     */
    private void moveToBottom() {
        if (chatRecycler != null) {
            chatRecycler.smoothScrollToPosition(Math.max(0, chatRoomAdapter.getItemCount() - 1));
        }
    }

    @Override
    public void onClick(View view) {
        // Every exit path must call onClickEventExit to close this enter, including the early
        // return below.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int viewId = view.getId();
        if (viewId == R.id.llOnlineFans) {
            // Opens the fan management fragment through FragmentMgrActivity, passing the peer and
            // chat name as fragment data.
            Intent fansFragment = new Intent(this, FragmentMgrActivity.class);
            fansFragment.putExtra("FRAGMENTNAME", "ChatFansManageFragment");
            fansFragment.putExtra("fragmentData", peer);
            fansFragment.putExtra("fragmentData2", chatName);
            startActivity(fansFragment);
        } else if (viewId == R.id.btnSend) {
            // Blank or whitespace-only input is rejected with a toast. Otherwise the trimmed text
            // is sent, the field is cleared and the keyboard is hidden.
            if (TextUtils.isEmpty(inputEt.getText().toString().trim())) {
                ToastUtil.show(this, "请输入内容");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            viewModel.sendTextMessage(buildLocalMsg(inputEt.getText().toString().trim(), fansLevel));
            inputEt.setText("");
            SoftInputUtil.hide(inputEt);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出群聊
        ImEngine.getInstance().quitGroup(peer, new QuitGroupListener() {
            @Override
            public void onQuitGroupError(String s, int i, String s1) {
                LogUtil.debug("MAY----quitGroup==onQuitGroupError=" + s1);
            }

            @Override
            public void onQuitGroupSuccess(String s) {
                LogUtil.debug("MAY----quitGroup==onQuitGroupSuccess");
            }
        });

        viewModel.onDetach();
        // The lists are nulled after destroy. The LiveData observers bound to this lifecycle are
        // removed on destroy, so they no longer touch them.
        if (messageList != null) {
            messageList.clear();
            messageList = null;
        }
        if (oldMessageList != null) {
            oldMessageList.clear();
            oldMessageList = null;
        }
    }

    /**
     * On pull-to-refresh, the oldest shown message becomes the anchor for the next history page.
     * With an empty list, history is requested without setting an anchor.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (messageList.size() != 0) {
            viewModel.setAnchor(messageList.get(0).buildTimMsg());
        }
        viewModel.getMessageList();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the creation work is measured.
        NBSTraceEngine.startTracing(ChatRoomActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ChatRoomActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChatRoomActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChatRoomActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ChatRoomActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChatRoomActivity.class.getName());
        super.onStop();
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_chat_room;
    }

    /**
     * Binds the avatar strip: each row loads one fan's avatar into the small head image.
     */
    public class OnLineListAdapter extends BaseQuickAdapter<FansListModel.ListBean, BaseViewHolder> {
        public OnLineListAdapter(int layoutResId, @Nullable List<FansListModel.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, FansListModel.ListBean listBean) {
            ImageView fansImg = baseViewHolder.getView(R.id.ivSmallHead);
            GlideHelper.loadImage(fansImg, listBean.getAvatar());
        }
    }
}
