/*
 * Shows the fan-group chat rooms the user belongs to as a vertical list, requesting them from the
 * view model once views are built and rebuilding the list whenever the fan-chat LiveData reports
 * code 200. When the response marks the user as an anchor, the first entry is moved out of the
 * list into a header view above the rows. Tapping any chat button first stores that group's id,
 * level and names in fields, then asks the view model whether entry is allowed. The join observer
 * opens the chat room from those stored fields. A failure with code 400 offers a dialog leading to
 * the fan-card purchase web dialog, and any other failure shows a toast.
 */
package com.calrovel.live.room.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.viewmodel.ChatFansViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.FansLevelView;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.FansChatListModel;
import com.galmeto.base.bean.JoinChatModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.TCUtils;

import java.util.ArrayList;
import java.util.List;

public class FansChatListFragment extends BaseFragment<ChatFansViewModel> {
    private RecyclerView commonRecycler;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced, followed by notifyDataSetChanged.
     */
    private List<FansChatListModel.ListBean> chatsList = new ArrayList<>();
    private FansChatAdapter fansChatAdapter;
    private LinearLayout llEmptyView;
    /**
     * Inflated once in initView but only added to the adapter when the response has is_anchor
     * equal to 1.
     */
    private View headerView;
    /**
     * 头部布局
     */
    private ImageView ivHeadImg;     //主播头像
    private FansLevelView ivChatLevel; //粉丝等级
    private TextView tvChatName;    //粉丝团名称
    private TextView tvMyName;    //我在XX主播的粉丝团
    private TextView tvProgress; //进度
    private TextView tvNextLevel; //离下一级还差多少
    private TextView tvChatLevel; //当前等级
    private ProgressBar progressLevel; //进度条等级
    private Button btnGoChat;        //去聊天按钮
    /**
     * Created on the first confirmed purchase prompt and reused afterwards.
     */
    private PayFansChatWebDialog payFansChatWebDialog;

    @Override
    protected int requestLayoutId() {
        return R.layout.common_recyclerview;
    }

    @Override
    protected void initView(View rootView) {
        commonRecycler = rootView.findViewById(R.id.commonRecycler);
        // The empty view id comes from a different package's R class than the rest of the layout.
        llEmptyView = rootView.findViewById(com.kuaimao.video.R.id.llEmptyView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        commonRecycler.setLayoutManager(mLayoutManager);
        // Passing the recycler as parent with attachToRoot false gives the header proper layout
        // params while leaving the adapter to attach it.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_item_fans_chat, commonRecycler, false);
        // The header's child views must be bound here before setHeaderData can fill them.
        initHeadView(headerView);
        fansChatAdapter = new FansChatAdapter(R.layout.item_fans_chat, chatsList);
        commonRecycler.setAdapter(fansChatAdapter);
        viewModel.homeFansGroupPage();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    void initHeadView(View headView) {
        ivHeadImg = headView.findViewById(R.id.ivHeadImg);
        ivChatLevel = headView.findViewById(R.id.ivChatLevel);
        tvChatLevel = headView.findViewById(R.id.tvChatLevel);
        tvNextLevel = headView.findViewById(R.id.tvNextLevel);
        tvChatName = headView.findViewById(R.id.tvChatName);
        tvMyName = headView.findViewById(R.id.tvMyName);
        tvProgress = headView.findViewById(R.id.tvProgress);
        progressLevel = headView.findViewById(R.id.progressLevel);
        btnGoChat = headView.findViewById(R.id.btnGoChat);
    }

    /**
     * Written by whichever chat button was tapped last and read back in the join-success and
     * purchase callbacks, so those callbacks always act on the most recently tapped group.
     */
    private String auid;
    private int fansLevel;
    private String anchorName;//主播名字
    private String chatName;//粉丝名字

    @Override
    protected void observeLiveData() {
        viewModel.getFansChatLiveData().observe(this, new Observer<CommonParseModel<FansChatListModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansChatListModel> model) {
                // Only a non-null model with code 200 changes the list; other responses leave the
                // current rows as they are.
                if (model != null && model.code == 200) {
                    chatsList.clear();
                    chatsList.addAll(model.data.getList());
                    // For an anchor the first entry feeds the header; e.g. a list of 4 groups
                    // becomes one header plus 3 rows.
                    if (model.data.getIs_anchor() == 1) {
                        fansChatAdapter.addHeaderView(headerView);
                        setHeaderData(chatsList.get(0));
                        // Removed after setHeaderData has read it, so the header's group is not
                        // also shown as a row.
                        chatsList.remove(0);
                    }
                    // Checked after the header entry is removed, so an anchor whose only group is
                    // the header still sees the empty view.
                    if (chatsList.size() == 0) {
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                    fansChatAdapter.notifyDataSetChanged();

                }
            }
        });
        viewModel.getJoinChatLiveData().observe(this, new Observer<CommonParseModel<JoinChatModel>>() {
            @Override
            public void onChanged(CommonParseModel<JoinChatModel> model) {
                if (model != null && model.code == 200) {
                    // Uses the fields captured at click time, with addImSuffix applied to the
                    // group id and the nowords value taken from the join response.
                    ChatRoomActivity.ChatRoomNewInstance(getContext(), TCUtils.addImSuffix(auid), model.data.getNowords(), anchorName, chatName, fansLevel);
                }
            }
        });
        viewModel.getJoinFailLiveData().observe(this, new Observer<ChatFansViewModel.JoinChatFail>() {
            @Override
            public void onChanged(final ChatFansViewModel.JoinChatFail fail) {
                // Code 400 gets a confirm dialog whose confirm action opens the purchase page,
                // while every other code just toasts the message.
                if (fail.getCode() == 400) {
                    CustomDialog customDialog = new CustomDialog(getContext());
                    customDialog.hideTitle();
                    customDialog.setMessage(fail.getMsg());
                    customDialog.setCancelTextColor("#999999");
                    customDialog.setCancelText("我再看看");
                    customDialog.setSureText("立即开通");
                    customDialog.setOnCustomClickListener(new CustomDialog.OnCustomClickListener() {
                        @Override
                        public void onSure() {
                            if (payFansChatWebDialog == null) {
                                payFansChatWebDialog = new PayFansChatWebDialog();
                            }
                            // isAdded keeps the reused dialog from being shown twice, and the
                            // activity check avoids showing it while the fragment has no host.
                            if (!payFansChatWebDialog.isAdded() && getActivity() != null) {
                                WebTransportModel webTransportModel = new WebTransportModel();
                                // The purchase page URL comes from WebUrlConfig, and agentId
                                // carries the id of the group whose entry was refused.
                                webTransportModel.url = WebUrlConfig.INSTANCE.getBuyFanCard();
                                webTransportModel.agentId = auid;
                                payFansChatWebDialog.setWebModel(webTransportModel);
                                payFansChatWebDialog.show(getActivity().getSupportFragmentManager(), "payFansChatWebDialog");
                            }

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    customDialog.show();
                } else {
                    ToastUtil.show(getContext(), fail.getMsg());
                }
            }
        });
    }

    /**
     * Fills the header from one list entry and wires its chat button the same way row buttons are
     * wired in the adapter.
     */
    void setHeaderData(final FansChatListModel.ListBean listBean) {
        GlideHelper.loadAvatar(ivHeadImg, listBean.getAvatar());
        tvMyName.setText(listBean.getNickname());
        tvChatName.setText(listBean.getGroup_name() + "聊天室");
        tvChatLevel.setText(String.format("LV.%s", listBean.getFans_level()));
        // Shows progress as assistance over the level total; e.g. assistance 30 and distance 70
        // gives "30/100".
        tvProgress.setText(listBean.getAssistance() + "/" + (listBean.getAssistance() + listBean.getDistance()));
        tvNextLevel.setText(listBean.getDistance() + "");
        int total = listBean.getAssistance() + listBean.getDistance();
        // Integer percentage with a guard against a zero total; e.g. 1 and 2 gives 1*100/3 = 33,
        // and 0 and 0 gives 0 instead of dividing by zero.
        progressLevel.setProgress(total == 0 ? 0 : listBean.getAssistance() * 100 / total);
        ivChatLevel.setFansLevel(listBean.getFans_level(), listBean.getFans_name());
        btnGoChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the click body for the monitoring agent.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listBean parameter is final so the listener can capture it, and its values
                // are copied into the shared fields before the entry check.
                auid = String.valueOf(listBean.getAuid());
                fansLevel = listBean.getFans_level();
                anchorName = listBean.getGroup_name();
                chatName = listBean.getFans_name();
                viewModel.isCanInFansGroup(auid);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds each row like the header, plus the continuity-day count, and wires the row's chat
     * button to the same entry check.
     */
    public class FansChatAdapter extends BaseQuickAdapter<FansChatListModel.ListBean, BaseViewHolder> {

        public FansChatAdapter(int layoutResId, @Nullable List<FansChatListModel.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FansChatListModel.ListBean item) {
            GlideHelper.loadAvatar((ImageView) helper.getView(R.id.ivHeadImg), item.getAvatar());
            FansLevelView fansLevelView = helper.getView(R.id.ivChatLevel);
            helper.setText(R.id.tvMyName, item.getNickname());
            helper.setText(R.id.tvChatName, item.getGroup_name() + "聊天室");
            helper.setText(R.id.tvProgress, item.getAssistance() + "/" + (item.getAssistance() + item.getDistance()));
            helper.setText(R.id.tvNextLevel, item.getDistance() + "");
            helper.setText(R.id.tvChatLevel, String.format("LV.%s", item.getFans_level()));
            helper.setText(R.id.tvAssistanceDay, item.getContinuity_day() + "");
            fansLevelView.setFansLevel(item.getFans_level(), item.getFans_name());
            // Same zero-total guard as the header; e.g. assistance 50 and distance 150 sets the
            // bar to 25.
            if (item.getAssistance() + item.getDistance() == 0) {
                helper.setProgress(R.id.progressLevel, 0);
            } else {
                helper.setProgress(R.id.progressLevel, item.getAssistance() * 100 / (item.getAssistance() + item.getDistance()));
            }
            helper.setOnClickListener(R.id.btnGoChat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Captures the row's own item, so the stored fields match the row whose button
                    // was tapped rather than any recycled view's data.
                    auid = String.valueOf(item.getAuid());
                    fansLevel = item.getFans_level();
                    anchorName = item.getGroup_name();
                    chatName = item.getFans_name();
                    viewModel.isCanInFansGroup(auid);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }


}
