/*
 * Shows a bottom-sheet dialog for an anchor's fan group. It loads the group summary and the member
 * list through ChatFansViewModel, then fills a fixed top panel, a RecyclerView header and the
 * member rows from the results. init builds the views and fires both requests, and the observers
 * registered in createViewModelAndObserveLiveData turn each response into view changes, dialogs,
 * toasts or a jump into the chat room. The viewer's state picks one of three panels: a joined
 * member with level and check-in rank, a non-member with a join button, or a six-tier reward
 * track. Clicks become view-model calls or calls on OnFansGroupListener, which the host supplies
 * and which is dropped when the dialog is dismissed.
 */
package com.calrovel.live.room.chat;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.dialog.WebFullFragmentDialog;
import com.calrovel.live.room.view.FansGroupRewardView;
import com.calrovel.live.room.viewmodel.ChatFansViewModel;
import com.calrovel.live.utils.DrawableUtility;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.FansLevelView;
import com.calrovel.live.view.RankLevelView;
import com.galmeto.base.bean.FansChatGroupModel;
import com.galmeto.base.bean.FansCheckModel;
import com.galmeto.base.bean.FansGroupRewardModel;
import com.galmeto.base.bean.FansModel;
import com.galmeto.base.bean.JoinChatModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.TCUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The dialog is also the click listener for every clickable view and the reward listener for all
 * six reward tiers, so each callback is routed through onClick or getReward by view id or tier.
 */
public class ChatFansDialogFragment extends BaseDialogFragment implements View.OnClickListener, FansGroupRewardView.OnFansRewardListener {
    /**
     * The anchor id passed in through setData. It is sent as a string to the page, list and join
     * requests, and parsed to an int for check-in.
     */
    private String auid;
    private ChatFansViewModel chatFansViewModel;    //粉丝团viewModel
    private LinearLayout llGoRoom,emptyView;
    private RelativeLayout rlIsJoined,rlNotJoin,rlDaShang;
    private RecyclerView fansRecycler;
    private ImageView ivHeadImg,ivFansImg,ivTopThree,ivDashangRule;
    private TextView tvAnchorName,tvFansNum,tvActiveNum,tvChatName,tvOnlineNum,tvFansName,tvRankNum,tvProgress,tvFansLevel,tvNextLevel,tvChatLevel;
    private Button btnPay;
    private ImageButton btnCheck,btnExchange,ivRenewal,ivBeeGame;
    private ProgressBar progressLevel,rewardProgress;
    private ChatFansDialogAdapter chatFansDialogAdapter;
    /**
     * This list is shared with the adapter, which is built on this same instance. The fan-list
     * observer refills it in place, and notifyDataSetChanged then redraws the rows.
     */
    private List<FansModel> fansList = new ArrayList<>();
    private String anchorName,chatName;
    /**
     * fansLevel is only set for a joined member and otherwise stays 0 when passed to the chat
     * room. mProgress is written by getRewardProgress and read when the reward bar is drawn, both
     * after the page loads and after a claim succeeds.
     */
    private int fansLevel,mProgress;

    private TextView tvExpireTime,tvNewFansNum;

    private FansGroupRewardView rewardView1,rewardView2,rewardView3,rewardView4,rewardView5,rewardView6;

    private View headerView,footerView;
    private OnFansGroupListener onFansGroupListener;

    private PollenExchangeDialogFragment pollenExchangeDialogFragment;

    /**
     * The host sets this listener to handle payment and the bee game. It is cleared in onDismiss,
     * so the callbacks fire only while the dialog is shown.
     */
    public void setOnFansGroupListener(OnFansGroupListener onFansGroupListener) {
        this.onFansGroupListener = onFansGroupListener;
    }

    /**
     * This must be called before init runs, because init sends auid straight into both requests.
     */
    public void setData(String auid) {
        this.auid = auid;
    }


    /**
     * 获取进度值
     * @param lv 档位值
     */
    private void getRewardProgress(int lv) {
        // Maps reward tiers 1 to 6 onto fixed bar percentages, for example lv 3 gives 41. Any
        // other value leaves mProgress as it was, which starts at 0.
        if (lv == 1) {
            mProgress = 11;
        } else if (lv == 2) {
            mProgress = 25;
        } else if (lv == 3) {
            mProgress = 41;
        } else if (lv == 4) {
            mProgress = 59;
        } else if (lv == 5) {
            mProgress = 79;
        } else if (lv == 6) {
            mProgress = 100;
        }

    }

    /**
     * 初始化头部
     */
    private void initHeaderView() {
        // Everything here is looked up in headerView, not in the dialog's root view. This method
        // can only run after initView has inflated the header.
        llGoRoom = headerView.findViewById(R.id.llGoRoom);
        tvChatName = headerView.findViewById(R.id.tvChatName);
        tvOnlineNum = headerView.findViewById(R.id.tvOnlineNum);
        tvNewFansNum = headerView.findViewById(R.id.tvNewFansNum);

        rlDaShang = headerView.findViewById(R.id.rlDaShang);
        emptyView = headerView.findViewById(R.id.emptyView);
        rewardView1 = headerView.findViewById(R.id.rewardView1);
        rewardView2 = headerView.findViewById(R.id.rewardView2);
        rewardView3 = headerView.findViewById(R.id.rewardView3);
        rewardView4 = headerView.findViewById(R.id.rewardView4);
        rewardView5 = headerView.findViewById(R.id.rewardView5);
        rewardView6 = headerView.findViewById(R.id.rewardView6);
        rewardProgress = headerView.findViewById(R.id.rewardProgress);
        ivDashangRule = headerView.findViewById(R.id.ivDashangRule);

        // All six tiers report back to getReward on this dialog, so a click on any tier takes the
        // same claim path.
        rewardView1.setOnFansRewardListener(this);
        rewardView2.setOnFansRewardListener(this);
        rewardView3.setOnFansRewardListener(this);
        rewardView4.setOnFansRewardListener(this);
        rewardView5.setOnFansRewardListener(this);
        rewardView6.setOnFansRewardListener(this);

        llGoRoom.setOnClickListener(this);
        ivDashangRule.setOnClickListener(this);

    }

    /**
     * 初始化
     */
    private void initView() {
        // The font is loaded from the app's assets and applied only to the two numeric counters
        // further down.
        Typeface dincondLight = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");

        // getView() is non-null only after the fragment's view exists, so initView must run from
        // init and not earlier.
        fansRecycler = getView().findViewById(R.id.fansRecycler);
        tvAnchorName = getView().findViewById(R.id.tvAnchorName);
        tvFansNum = getView().findViewById(R.id.tvFansNum);
        ivHeadImg = getView().findViewById(R.id.ivHeadImg);
        tvActiveNum = getView().findViewById(R.id.tvActiveNum);
        ivFansImg = getView().findViewById(R.id.ivFansImg);
        tvFansName = getView().findViewById(R.id.tvFansName);
        tvRankNum = getView().findViewById(R.id.tvRankNum);
        ivTopThree = getView().findViewById(R.id.ivTopThree);
        tvProgress = getView().findViewById(R.id.tvProgress);
        tvFansLevel = getView().findViewById(R.id.tvFansLevel);
        tvNextLevel = getView().findViewById(R.id.tvNextLevel);
        progressLevel = getView().findViewById(R.id.progressLevel);
        tvChatLevel = getView().findViewById(R.id.tvChatLevel);
        rlNotJoin = getView().findViewById(R.id.rlNotJoin);
        rlIsJoined = getView().findViewById(R.id.rlIsJoined);
        btnPay = getView().findViewById(R.id.btnPay);
        btnCheck = getView().findViewById(R.id.btnCheck);
        btnExchange = getView().findViewById(R.id.btnExchange);
        tvExpireTime = getView().findViewById(R.id.tvExpireTime);
        ivRenewal = getView().findViewById(R.id.ivRenewal);
        ivBeeGame = getView().findViewById(R.id.ivBeeGame);

        //粉丝团列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fansRecycler.setLayoutManager(linearLayoutManager);
        // The header and footer are inflated against the RecyclerView with attachToRoot false.
        // They get its layout params but are added later through the adapter.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_fans_chat_recycler,fansRecycler,false);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_fans_chat_recycler,fansRecycler,false);
        // This has to follow the header inflation just above, because initHeaderView reads its
        // views from headerView.
        initHeaderView();

        tvFansNum.setTypeface(dincondLight);
        tvActiveNum.setTypeface(dincondLight);

        btnPay.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnExchange.setOnClickListener(this);
        ivRenewal.setOnClickListener(this);
        ivBeeGame.setOnClickListener(this);

    }


    /**
     * 设置数据
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void setFansChatData(FansChatGroupModel fansChatGroupModel) {
        // The anchor name is kept in a field because the join-success observer later passes it to
        // the chat room.
        anchorName = fansChatGroupModel.getANickname();

        GlideHelper.loadImage(ivHeadImg,fansChatGroupModel.getAAvatar());  //头像
        tvAnchorName.setText(fansChatGroupModel.getANickname());    //主播名称
        tvFansNum.setText(String.valueOf(fansChatGroupModel.getFans_group()));  //粉丝总数
        // getAllAssistance is passed straight to setText. If it returns an int, Android treats it
        // as a string resource id, not as text.
        tvActiveNum.setText(fansChatGroupModel.getAllAssistance()); //应援值总数
        tvChatName.setText(anchorName + "聊天室");   //聊天室名称
        tvOnlineNum.setText(String.format("（在线%s人）",fansChatGroupModel.getOnlineFans()));    //在线人数
        // The fan-group name is shown in tvChatLevel, and that view's text is what gets passed to
        // the chat room on join.
        chatName = fansChatGroupModel.getFans_name();
        tvChatLevel.setText(chatName);

        // is_fans picks the panel. 1 shows the member panel, 0 shows the join panel, and any other
        // value shows the reward track.
        if (fansChatGroupModel.getIs_fans() == 1) { //粉丝团---是的话show
            fansLevel = fansChatGroupModel.getFansInfo().getFans_level();

            rlIsJoined.setVisibility(View.VISIBLE);
            rlNotJoin.setVisibility(View.GONE);

            GlideHelper.loadImage(ivFansImg,fansChatGroupModel.getFansInfo().getAvatar());  //头像
            tvExpireTime.setText("(" + fansChatGroupModel.getFansInfo().getExpire_time() + ")到期");

            tvFansName.setText(fansChatGroupModel.getFansInfo().getNickname());
            tvFansLevel.setText(String.format("LV.%s",fansChatGroupModel.getFansInfo().getFans_level()));
            // The text is current over total, where total is assistance plus distance. For
            // example, assistance 30 and distance 70 show "30/100".
            tvProgress.setText(fansChatGroupModel.getFansInfo().getAssistance() + "/" + (fansChatGroupModel.getFansInfo().getAssistance() + fansChatGroupModel.getFansInfo().getDistance()));
            tvNextLevel.setText(String.valueOf(fansChatGroupModel.getFansInfo().getDistance()));
            // The same ratio becomes an integer percentage using integer division. With 30 and 70
            // this gives 3000 / 100 = 30.
            progressLevel.setProgress(fansChatGroupModel.getFansInfo().getAssistance() * 100 / (fansChatGroupModel.getFansInfo().getAssistance() + fansChatGroupModel.getFansInfo().getDistance()));

            // Sign rank 0 means not yet checked in, so only then is the check-in button visible.
            // Ranks 1 to 3 get a badge drawable, and any other rank shows plain text with no badge
            // and no button.
            if (fansChatGroupModel.getFansInfo().getSign_rank() == 0) {
                btnCheck.setVisibility(View.VISIBLE);
                ivTopThree.setVisibility(View.GONE);
                tvRankNum.setText("未打卡");
            } else if (fansChatGroupModel.getFansInfo().getSign_rank() == 1) {
                ivTopThree.setVisibility(View.VISIBLE);
                btnCheck.setVisibility(View.GONE);
                ivTopThree.setBackgroundResource(R.drawable.studio_clock_label1_n);

                tvRankNum.setText("第1名");
            } else if (fansChatGroupModel.getFansInfo().getSign_rank() == 2) {
                ivTopThree.setVisibility(View.VISIBLE);
                ivTopThree.setBackgroundResource(R.drawable.studio_clock_label2_n);
                btnCheck.setVisibility(View.GONE);

                tvRankNum.setText("第2名");
            } else if (fansChatGroupModel.getFansInfo().getSign_rank() == 3) {
                ivTopThree.setVisibility(View.VISIBLE);
                ivTopThree.setBackgroundResource(R.drawable.studio_clock_label3_n);
                btnCheck.setVisibility(View.GONE);

                tvRankNum.setText("第3名");
            } else {
                ivTopThree.setVisibility(View.GONE);
                btnCheck.setVisibility(View.GONE);
                tvRankNum.setText(String.format("第%s名",fansChatGroupModel.getFansInfo().getSign_rank()));
            }


        } else if (fansChatGroupModel.getIs_fans() == 0) { //不是
            rlNotJoin.setVisibility(View.VISIBLE);
            rlIsJoined.setVisibility(View.GONE);
        } else {    //打赏
            // Both member panels are hidden here so that only the reward track shows.
            rlNotJoin.setVisibility(View.GONE);
            rlIsJoined.setVisibility(View.GONE);
            rlDaShang.setVisibility(View.VISIBLE);

            tvNewFansNum.setText("+" + fansChatGroupModel.getNew_fans());

            // The reward list must hold at least six entries, in tier order, or get(5) throws
            // IndexOutOfBoundsException.
            rewardView1.setRewardStatus(fansChatGroupModel.getReward().get(0));
            rewardView2.setRewardStatus(fansChatGroupModel.getReward().get(1));
            rewardView3.setRewardStatus(fansChatGroupModel.getReward().get(2));
            rewardView4.setRewardStatus(fansChatGroupModel.getReward().get(3));
            rewardView5.setRewardStatus(fansChatGroupModel.getReward().get(4));
            rewardView6.setRewardStatus(fansChatGroupModel.getReward().get(5));

            // The tiers are scanned from 6 down to 1, and the highest one whose status is 1 sets
            // the bar. For example, statuses 1,1,1,0,0,0 stop at rewardView3 and use
            // reward.get(2).getLv(); lv 3 gives 41. If no tier has status 1, mProgress keeps its
            // previous value.
            if (rewardView6.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(5).getLv());
            } else if (rewardView5.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(4).getLv());
            } else if (rewardView4.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(3).getLv());
            } else if (rewardView3.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(2).getLv());
            } else if (rewardView2.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(1).getLv());
            } else if (rewardView1.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(0).getLv());
            }

            rewardProgress.setProgress(mProgress);

        }

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_chat_fans;
    }

    @Override
    public void init() {
        initView();

        // Both requests go out before the adapter exists. Their results arrive later through the
        // observers, which rely on chatFansViewModel having been assigned in
        // createViewModelAndObserveLiveData.
        chatFansViewModel.liveFansGroupPage(auid);
        chatFansViewModel.fansList(auid);

        // The adapter wraps fansList itself, so later in-place changes to that list show up after
        // a notify call.
        chatFansDialogAdapter = new ChatFansDialogAdapter(R.layout.item_dialog_fragment_chat_fans,fansList);
        fansRecycler.setAdapter(chatFansDialogAdapter);
        // The header holds the chat-room entry, the empty view and the reward track, so it sits
        // above every member row.
        chatFansDialogAdapter.addHeaderView(headerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity and animation are applied on each start, when the dialog window is available.
        applyGravityStyle(GravityEnum.Bottom);
        setAnimationStyle(R.style.BottomDialogAnimation);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The ViewModel is scoped to this fragment and built with the application and this
        // fragment's arguments.
        chatFansViewModel = ViewModelProviders.of(this,new ViewModelFactory(App.getInstance(),getArguments())).get(ChatFansViewModel.class);

        chatFansViewModel.getFansGroupLiveData().observe(this, new Observer<CommonParseModel<FansChatGroupModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansChatGroupModel> fansChatGroupModelCommonParseModel) {
                if (fansChatGroupModelCommonParseModel != null) {
                    // Only code 200 with a non-null wrapper updates the views. Any other code
                    // leaves the current content unchanged.
                    if (fansChatGroupModelCommonParseModel.code == 200) {
                        setFansChatData(fansChatGroupModelCommonParseModel.data);
                    }
                }
            }
        });

        chatFansViewModel.getFansLiveData().observe(this, new Observer<CommonListResult<FansModel>>() {
            @Override
            public void onChanged(CommonListResult<FansModel> resultCommonListResult) {
                if (resultCommonListResult != null) {
                    if (resultCommonListResult.code == 200) {
                        // The list is cleared and refilled in place so that the adapter's data
                        // stays the same list object.
                        fansList.clear();
                        fansList.addAll(resultCommonListResult.data);

                        // emptyView lives in the header, so the header stays visible even when
                        // there are no member rows.
                        if (fansList.size() == 0) {
                         emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                        // The footer is added only when exactly one fan is returned.
                        if (fansList.size() == 1) {
                            chatFansDialogAdapter.addFooterView(footerView);
                        }
                        chatFansDialogAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        chatFansViewModel.getJoinChatLiveData().observe(this, new Observer<CommonParseModel<JoinChatModel>>() {
            @Override
            public void onChanged(CommonParseModel<JoinChatModel> joinChatModelCommonParseModel) {
                if (joinChatModelCommonParseModel != null) {
                    if (joinChatModelCommonParseModel.code == 200) {
                        // On a successful join, the chat room opens with the anchor id plus the IM
                        // suffix, the nowords flag from the response, the stored anchor name, the
                        // group name and fansLevel.
                        ChatRoomActivity.ChatRoomNewInstance(getContext(), TCUtils.addImSuffix(auid),joinChatModelCommonParseModel.data.getNowords(),anchorName,tvChatLevel.getText().toString(),fansLevel);  //跳转
                    }
                }
            }
        });

            chatFansViewModel.getJoinFailLiveData().observe(this, new Observer<ChatFansViewModel.JoinChatFail>() {
                @Override
                public void onChanged(ChatFansViewModel.JoinChatFail joinChatFail) {
                    // Code 400 gets a two-button dialog, and its confirm button goes to the same
                    // onPay path as the pay button. Every other failure code only shows its
                    // message as a toast.
                    if (joinChatFail.getCode() == 400) {
                        final CustomDialog customDialog = new CustomDialog(getContext());
                        customDialog.hideTitle();
                        customDialog.setMessage(joinChatFail.getMsg());
                        customDialog.setCancelTextColor("#999999");
                        customDialog.setCancelText("我再看看");
                        customDialog.setSureText("立即开通");
                        customDialog.setOnCustomClickListener(new CustomDialog.OnCustomClickListener() {
                            @Override
                            public void onSure() {
                                // The listener is checked at click time because it may have been
                                // cleared by onDismiss while the confirm dialog was open.
                                if (onFansGroupListener != null) {
                                    onFansGroupListener.onPay(auid);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        customDialog.show();
                    } else {
                        ToastUtil.show(getContext(),joinChatFail.getMsg());
                    }

                }
            });

        chatFansViewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtil.show(getContext(),s);
            }
        });

        /**
         * 领取奖励
         */
        chatFansViewModel.getFansRewardLiveData().observe(this, new Observer<CommonParseModel<FansGroupRewardModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansGroupRewardModel> fansGroupRewardModelCommonParseModel) {
                if (fansGroupRewardModelCommonParseModel != null) {
                    if (fansGroupRewardModelCommonParseModel.code == 200) {
                        // The bar is set to the mProgress that getReward computed when the tier
                        // was tapped, not to a value from the response.
                        rewardProgress.setProgress(mProgress);
                        // The returned lv is matched against each tier's own lv. Only the first
                        // matching tier is marked as received, and if nothing matches the toast
                        // still shows.
                        if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView1.getRewardLv()) {
                            rewardView1.setReceiveReward();
                        } else if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView2.getRewardLv()) {
                            rewardView2.setReceiveReward();
                        } else if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView3.getRewardLv()) {
                            rewardView3.setReceiveReward();
                        } else if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView4.getRewardLv()) {
                            rewardView4.setReceiveReward();
                        } else if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView5.getRewardLv()) {
                            rewardView5.setReceiveReward();
                        } else if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView6.getRewardLv()) {
                            rewardView6.setReceiveReward();
                        }

                        ToastUtils.show(getContext(),"领取成功");
                    }
                }
            }
        });

        /**
         * 粉丝打卡
         */
        chatFansViewModel.getFansCheckLiveData().observe(this, new Observer<CommonParseModel<FansCheckModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansCheckModel> fansCheckModelCommonParseModel) {
                if (fansCheckModelCommonParseModel != null) {
                    if (fansCheckModelCommonParseModel.code == 200) {
                        // After a successful check-in, the button is hidden and the whole dialog
                        // closes.
                        btnCheck.setVisibility(View.GONE);
                        dismiss();
                    }
                }
            }
        });

        chatFansViewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The pay button and the renewal icon share one path, which hands the anchor id to the
            // host.
            case R.id.btnPay:
            case R.id.ivRenewal:
                if (onFansGroupListener != null) {
                    onFansGroupListener.onPay(auid);
                }
                break;
            case R.id.btnCheck: //粉丝打卡
                // Integer.parseInt throws NumberFormatException if auid is not a plain decimal
                // integer, so check-in needs a numeric id.
                chatFansViewModel.fansSignIn(Integer.parseInt(auid));
                break;
            case R.id.btnExchange:  //花粉兑换
                // The exchange page opens as a full web dialog, using the URL taken from
                // WebUrlConfig.
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getPollenExchange());
                break;
            case R.id.llGoRoom: //立即前往聊天室
                // The view model decides whether entry is allowed. The result comes back through
                // the join-success or join-failure observer, not here.
                chatFansViewModel.isCanInFansGroup(auid);
                break;
            case R.id.ivDashangRule:
                // The tip dialog has an empty title, fixed rule text, no cancel option and a
                // single confirm button. It is hosted in this fragment's child manager.
                CommonTipDialog.Companion.newInstance("","1.每周累计新增粉丝可以获得奖励\n 2.更新时间：每周日23:59:59。",false,"确定").show(getChildFragmentManager());
                break;
            case R.id.ivBeeGame:
                if (onFansGroupListener != null) {
                    onFansGroupListener.onBeeGame();
                }
                break;
                default:break;

        }
    }

    @Override
    public void getReward(FansChatGroupModel.RewardBean rewardBean) {
        // The bar value for the tapped tier is stored before the claim request is sent. The reward
        // observer then draws that stored value when the claim succeeds.
        getRewardProgress(rewardBean.getLv());
        chatFansViewModel.receiveReward(rewardBean.getLv());
    }


    /**
     * 粉丝团适配器
     */
    public class ChatFansDialogAdapter extends BaseQuickAdapter<FansModel,BaseViewHolder> {

        public ChatFansDialogAdapter(int layoutResId, @Nullable List<FansModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansModel item) {

            // Each row shows the avatar, name, fan level and badge, VIP drawable, user level and
            // check-in rank of one FansModel.
            GlideHelper.loadImage((ImageView) helper.getView(R.id.ivFansHead),item.getAvatar());

            FansLevelView fansTvFansLevel = helper.getView(R.id.tvFansLevel);
            helper.setText(R.id.tvFansName,item.getNickname());

            // The header occupies adapter position 0, so the first three fans sit at positions 1
            // to 3 and get TOP1 to TOP3. Later rows hide the label.
            if (helper.getPosition() <= 3) {
                helper.setVisible(R.id.tvTopNum,true);
                // %S upper-cases its argument, which does not change the digits. Position 2 gives
                // "TOP2".
                helper.setText(R.id.tvTopNum,String.format("TOP%S",helper.getPosition()));
            } else {
                helper.setVisible(R.id.tvTopNum,false);
            }

            helper.setText(R.id.tvAssistanceNum,String.format("贡献应援值：%s",item.getAssistance()));
            helper.setText(R.id.tvAssistanceDay,String.format("连续应援时间：%s",item.getContinuity_day()));

            fansTvFansLevel.setFansLevel(item.getFans_level(),item.getFans_name());

            // The VIP level is turned into a drawable by DrawableUtility and set as the view's
            // background.
            helper.setBackgroundRes(R.id.ivVipLevel, DrawableUtility.getVipLevelDrawable(item.getVip_level()));

            RankLevelView userLevel = helper.getView(R.id.userLevel);
            userLevel.setLevel(String.valueOf(item.getLevel()));


            // This follows the same rank rules as the member panel: 0 means not checked in, 1 to 3
            // get a badge, and any other rank shows plain text.
            if (item.getSign_rank() == 0) {
                helper.setVisible(R.id.ivTopThree,false);
                helper.setText(R.id.tvRankNum,"未打卡");
            } else if (item.getSign_rank() == 1) {
                helper.setVisible(R.id.ivTopThree,true);
                helper.setBackgroundRes(R.id.ivTopThree,R.drawable.studio_clock_label1_n);
                helper.setText(R.id.tvRankNum,"第1名");
            } else if (item.getSign_rank() == 2) {
                helper.setVisible(R.id.ivTopThree,true);
                helper.setBackgroundRes(R.id.ivTopThree,R.drawable.studio_clock_label2_n);
                helper.setText(R.id.tvRankNum,"第2名");
            } else if (item.getSign_rank() == 3) {
                helper.setVisible(R.id.ivTopThree,true);
                helper.setBackgroundRes(R.id.ivTopThree,R.drawable.studio_clock_label3_n);
                helper.setText(R.id.tvRankNum,"第3名");
            } else {
                helper.setVisible(R.id.ivTopThree,false);
                helper.setText(R.id.tvRankNum,String.format("第%s名",item.getSign_rank()));
            }
        }
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the listener stops the pay and bee-game callbacks from reaching the host after
        // the dialog is gone.
        onFansGroupListener = null;
    }

    private WebFullFragmentDialog webFullFragmentDialog;

    public synchronized void showLiveRoomWebDialog(String url) {
        // A new web dialog is created on every call. The URL is wrapped in a WebTransportModel and
        // the dialog is shown through this fragment's child manager.
        webFullFragmentDialog = new WebFullFragmentDialog();
        if (!webFullFragmentDialog.isAdded()) {
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = url;
            webFullFragmentDialog.setWebModel(webTransportModel);
            webFullFragmentDialog.show(getChildFragmentManager());
        }
    }


    /**
     * The host implements this to handle the payment and renewal flow for an anchor id and to open
     * the bee game.
     */
    public interface OnFansGroupListener {
        void onPay(String auid);

        void onBeeGame();
    }

}
