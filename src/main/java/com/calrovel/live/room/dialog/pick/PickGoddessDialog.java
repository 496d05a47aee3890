/*
 * Shows a centered dialog where the user picks one of four slots, chooses a low or high price
 * level and sends support, next to ranking and history lists. createViewModelAndObserveLiveData
 * builds the view model and subscribes to five live data streams. init then binds the views, sets
 * defaults and fires the page, month-list and record requests, whose results come back through
 * those observers. State passes through view tags: per-slot coin totals sit on the people-count
 * views and price ids sit on the two price views, and onClick reads them back when sending
 * support. pickGoddessType holds the chosen slot and links slot taps to the support request.
 */
package com.calrovel.live.room.dialog.pick;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.view.heart.ClickHeartView;
import com.calrovel.live.room.viewmodel.PickGoddessViewModel;
import com.galmeto.base.bean.PickGoddessModel;
import com.galmeto.base.bean.PickGoddessPageModel;
import com.galmeto.base.bean.PickHistoryModel;
import com.galmeto.base.bean.PickRankModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment that is its own click listener for every tappable view, so all tap handling goes
 * through the single id switch in onClick.
 */
@NBSInstrumented
public class PickGoddessDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Created in createViewModelAndObserveLiveData and used by init, so that method must have run
     * before init or the request calls fail with a null reference.
     */
    private PickGoddessViewModel viewModel;

    private ImageView closeImg;

    private Button btnPickRank;

    private Button btnPickHistory;

    private RecyclerView historyRecycler;

    private RecyclerView rankRecycler;

    private ConstraintLayout llPicking;

    /**
     * Besides the people count, each of these four views carries that slot's coin total as its
     * tag, which pickedGoddess reads back for the "my support" label.
     */
    private TextView tvSupportPeopleNum1;
    private TextView tvSupportPeopleNum2;
    private TextView tvSupportPeopleNum3;
    private TextView tvSupportPeopleNum4;
    private TextView tvSupportTime1;
    private TextView tvSupportTime2;
    private TextView tvSupportTime3;
    private TextView tvSupportTime4;

    /**
     * These two views carry the price id of their level as a tag, and their selected state decides
     * which id the support button sends.
     */
    private TextView tvSupportLow;
    private TextView tvSupportHigh;

    private TextView tvRandomTicket;

    private TextView tvAllTicket;

    private ImageView ivArrowLeft;

    private ImageView ivArrowRight;

    private TextView tvListTip;
    private TextView tvRankTip;

    private TextView tvHistoryTip;

    private ClickHeartView clickHeartView;

    private Button btnSupport;

    private LinearLayout llList;

    private TextView tvMySupportNum;

    private LottieAnimationView lottiePicked1;
    private LottieAnimationView lottiePicked2;
    private LottieAnimationView lottiePicked3;
    private LottieAnimationView lottiePicked4;
    private FrameLayout frameLayout1;
    private FrameLayout frameLayout2;
    private FrameLayout frameLayout3;
    private FrameLayout frameLayout4;


    /**
     * Backing lists handed to the adapters; observers clear and refill them in place rather than
     * replacing the list objects.
     */
    private List<PickRankModel> rankList = new ArrayList<>();

    private List<PickHistoryModel> historyList = new ArrayList<>();

    private PickRankAdapter pickRankAdapter;

    private PickHistoryAdapter pickHistoryAdapter;

    /**
     * Currently chosen slot, 1 to 4, sent with every support request; starts at 1 to match the
     * pickedGoddess(1) call in init.
     */
    private int pickGoddessType = 1;


    @Override
    public void createViewModelAndObserveLiveData() {
        // Base setup runs first, before this class registers its own view model and observers.
        super.createViewModelAndObserveLiveData();
        // The factory receives the dialog arguments, so whatever the view model needs for its
        // requests comes from the arguments given when the dialog was created.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments())).get(PickGoddessViewModel.class);

        viewModel.getPickGoddessPageLiveData().observe(this, new Observer<CommonParseModel<PickGoddessPageModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<PickGoddessPageModel> commonParseModel) {
                // Any result that is null or has a code other than 200 is dropped without touching
                // the views.
                if (commonParseModel != null && commonParseModel.code == 200) {
                    setPickingData(commonParseModel.data);
                }
            }
        });

        viewModel.getPickGoddessLiveData().observe(this, new Observer<CommonParseModel<PickGoddessModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<PickGoddessModel> commonParseModel) {
                if (commonParseModel != null && commonParseModel.code == 200) {
                    // A support reply updates only the slot it names, plus the ticket and "my
                    // support" labels.
                    setPickedData(commonParseModel.data);
                }
            }
        });

        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Shows whatever message the view model posts; the observer does no filtering of
                // its own.
                ToastUtil.show(getContext(),s);
            }
        });

        viewModel.getPickRecordLiveData().observe(this, new Observer<CommonListResult<PickHistoryModel>>() {
            @Override
            public void onChanged(@Nullable CommonListResult<PickHistoryModel> commonListResult) {
                if (commonListResult != null && commonListResult.code == 200){
                    // Clearing before addAll makes each reply replace the list rather than append
                    // to it; data must be non-null or addAll throws.
                    historyList.clear();
                    historyList.addAll(commonListResult.data);
                    pickHistoryAdapter = null;
                    // A fresh adapter is built and attached on every reply instead of notifying
                    // the existing one, so the recycler always rebinds from scratch.
                    pickHistoryAdapter = new PickHistoryAdapter(R.layout.item_pick_history,historyList);
                    historyRecycler.setAdapter(pickHistoryAdapter);
                }
            }
        });

        viewModel.getPickRankLiveData().observe(this, new Observer<CommonListResult<PickRankModel>>() {
            @Override
            public void onChanged(@Nullable CommonListResult<PickRankModel> commonListResult) {
                if (commonListResult != null && commonListResult.code == 200){
                    // Same replace-and-rebuild pattern as the history observer, applied to the
                    // ranking list.
                    rankList.clear();
                    rankList.addAll(commonListResult.data);
                    pickRankAdapter = null;
                    pickRankAdapter = new PickRankAdapter(R.layout.item_pick_rank,rankList);
                    rankRecycler.setAdapter(pickRankAdapter);
                }
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_pick_goddess;
    }

    @Override
    public void init() {
        // Every view is looked up before any listener or default is set, because pickedGoddess and
        // selectMoneyLevel below touch these fields directly.
        closeImg = getView().findViewById(R.id.closeImg);
        btnPickRank = getView().findViewById(R.id.btnPickRank);
        btnPickHistory = getView().findViewById(R.id.btnPickHistory);
        historyRecycler = getView().findViewById(R.id.historyRecycler);
        rankRecycler = getView().findViewById(R.id.rankRecycler);
        llPicking = getView().findViewById(R.id.llPicking);
        llList = getView().findViewById(R.id.llList);
        tvSupportPeopleNum1 = getView().findViewById(R.id.tvSupportPeopleNum1);
        tvSupportPeopleNum2 = getView().findViewById(R.id.tvSupportPeopleNum2);
        tvSupportPeopleNum3 = getView().findViewById(R.id.tvSupportPeopleNum3);
        tvSupportPeopleNum4 = getView().findViewById(R.id.tvSupportPeopleNum4);
        tvSupportTime1 = getView().findViewById(R.id.tvSupportTime1);
        tvSupportTime2 = getView().findViewById(R.id.tvSupportTime2);
        tvSupportTime3 = getView().findViewById(R.id.tvSupportTime3);
        tvSupportTime4 = getView().findViewById(R.id.tvSupportTime4);
        tvSupportLow = getView().findViewById(R.id.tvSupportLow);
        tvSupportHigh = getView().findViewById(R.id.tvSupportHigh);
        tvRandomTicket = getView().findViewById(R.id.tvRandomTicket);
        tvAllTicket = getView().findViewById(R.id.tvAllTicket);
        ivArrowLeft = getView().findViewById(R.id.ivArrowLeft);
        ivArrowRight = getView().findViewById(R.id.ivArrowRight);
        tvListTip = getView().findViewById(R.id.tvListTip);
        tvRankTip = getView().findViewById(R.id.tvRankTip);
        tvHistoryTip = getView().findViewById(R.id.tvHistoryTip);
        clickHeartView = getView().findViewById(R.id.clickHeartView);
        btnSupport = getView().findViewById(R.id.btnSupport);
        tvMySupportNum = getView().findViewById(R.id.tvMySupportNum);
        lottiePicked1 = getView().findViewById(R.id.lottiePicked1);
        lottiePicked2 = getView().findViewById(R.id.lottiePicked2);
        lottiePicked3 = getView().findViewById(R.id.lottiePicked3);
        lottiePicked4 = getView().findViewById(R.id.lottiePicked4);
        frameLayout1 = getView().findViewById(R.id.frameLayout1);
        frameLayout2 = getView().findViewById(R.id.frameLayout2);
        frameLayout3 = getView().findViewById(R.id.frameLayout3);
        frameLayout4 = getView().findViewById(R.id.frameLayout4);

        closeImg.setOnClickListener(this);
        btnPickRank.setOnClickListener(this);
        btnPickHistory.setOnClickListener(this);
        tvSupportLow.setOnClickListener(this);
        tvSupportHigh.setOnClickListener(this);

        // All four slots load the same animation and image folder; only visibility and play state
        // tell the chosen slot apart.
        lottiePicked1.setAnimation("json/pick.json");
        lottiePicked1.setImageAssetsFolder("images/pick");
        lottiePicked2.setAnimation("json/pick.json");
        lottiePicked2.setImageAssetsFolder("images/pick");
        lottiePicked3.setAnimation("json/pick.json");
        lottiePicked3.setImageAssetsFolder("images/pick");
        lottiePicked4.setAnimation("json/pick.json");
        lottiePicked4.setImageAssetsFolder("images/pick");

        // Default to slot 1. Its coin tag is not set yet, so string concatenation makes the label
        // end in "null" until page data arrives.
        pickedGoddess(1);
        // Start with the low level selected, which guarantees that one of the two levels is always
        // selected when support is tapped.
        selectMoneyLevel(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rankRecycler.setLayoutManager(layoutManager2);
        // Support and slot taps are registered only after the defaults above, so the first tap
        // already sees slot 1 and the low level.
        btnSupport.setOnClickListener(this);
        frameLayout1.setOnClickListener(this);
        frameLayout2.setOnClickListener(this);
        frameLayout3.setOnClickListener(this);
        frameLayout4.setOnClickListener(this);
        // The three requests are fired only after the layout managers are set, so their replies
        // can be shown as soon as the observers run.
        viewModel.pickGoddessPage();
        viewModel.pickGoddessMonthList();
        viewModel.pickGoddessRecord();

    }

    private void setPickingData(PickGoddessPageModel data) {
        // The panel becomes visible even when data is null, in which case the labels keep their
        // previous text.
        llPicking.setVisibility(View.VISIBLE);
        if (data != null){
            // Expects at least four entries in the pick-number list and two in the price list; a
            // shorter list throws on get.
            tvSupportPeopleNum1.setText(data.getPickNumList().get(0).getPeople() + "人");
            tvSupportPeopleNum2.setText(data.getPickNumList().get(1).getPeople() + "人");
            tvSupportPeopleNum3.setText(data.getPickNumList().get(2).getPeople() + "人");
            tvSupportPeopleNum4.setText(data.getPickNumList().get(3).getPeople() + "人");
            // Stores each slot's coin value on its people-count view so later slot switches can
            // show it without another request.
            tvSupportPeopleNum1.setTag(data.getPickNumList().get(0).getCoin());
            tvSupportPeopleNum2.setTag(data.getPickNumList().get(1).getCoin());
            tvSupportPeopleNum3.setTag(data.getPickNumList().get(2).getCoin());
            tvSupportPeopleNum4.setTag(data.getPickNumList().get(3).getCoin());
            tvSupportTime1.setText(data.getPickNumList().get(0).getNum() + "次");
            tvSupportTime2.setText(data.getPickNumList().get(1).getNum() + "次");
            tvSupportTime3.setText(data.getPickNumList().get(2).getNum() + "次");
            tvSupportTime4.setText(data.getPickNumList().get(3).getNum() + "次");
            tvSupportLow.setText(data.getPriceList().get(0).getPrice() + "金币/次");
            tvSupportHigh.setText(data.getPriceList().get(1).getPrice() + "金币/次");
            // Price ids go on the level views as tags; onClick casts them to Integer when sending
            // support.
            tvSupportLow.setTag(data.getPriceList().get(0).getId());
            tvSupportHigh.setTag(data.getPriceList().get(1).getId());
            tvRandomTicket.setText("随缘支持券：" + data.getSupportTickets().getTicket_1());
            tvAllTicket.setText("鼎力支持券：" + data.getSupportTickets().getTicket_2());
            // Always shows slot 1's coin tag here, whatever pickGoddessType currently holds.
            tvMySupportNum.setText("我的支持："+ tvSupportPeopleNum1.getTag());
        }
    }

    private void setPickedData(PickGoddessModel data) {
        if (data != null){
            // Ticket counts and total coin come from the support reply and overwrite the values
            // set by the page data.
            tvRandomTicket.setText("随缘支持券：" + data.getTicket1_num());
            tvAllTicket.setText("鼎力支持券：" + data.getTicket2_num());
            tvMySupportNum.setText("我的支持："+ data.getTotal_coin());
            // Only the slot matching getGoddess is refreshed. For example, a reply with goddess 3
            // rewrites the third people, times and coin tag, and a value outside 1 to 4 changes no
            // slot at all.
            if (data.getGoddess() == 1){
                tvSupportPeopleNum1.setText(data.getSupport_people() + "人");
                tvSupportTime1.setText(data.getSupport_num() + "次");
                // Keeps the coin tag in step with the reply so switching back to this slot later
                // shows the new total.
                tvSupportPeopleNum1.setTag(data.getTotal_coin());
            }else if (data.getGoddess() == 2){
                tvSupportPeopleNum2.setText(data.getSupport_people() + "人");
                tvSupportTime2.setText(data.getSupport_num() + "次");
                tvSupportPeopleNum2.setTag(data.getTotal_coin());
            }else if (data.getGoddess() == 3){
                tvSupportPeopleNum3.setText(data.getSupport_people() + "人");
                tvSupportTime3.setText(data.getSupport_num() + "次");
                tvSupportPeopleNum3.setTag(data.getTotal_coin());
            }else if (data.getGoddess() == 4){
                tvSupportPeopleNum4.setText(data.getSupport_people() + "人");
                tvSupportTime4.setText(data.getSupport_num() + "次");
                tvSupportPeopleNum4.setTag(data.getTotal_coin());
            }
        }

    }

    private void pickedGoddess(int position){
        // The stored type is set even for a position outside 1 to 4, although no branch below then
        // changes the views.
        pickGoddessType = position;
        // Each branch shows and plays exactly one animation and hides and cancels the other three,
        // then shows the chosen slot's coin tag as "my support".
        if (position == 1){
            lottiePicked1.setVisibility(View.VISIBLE);
            lottiePicked2.setVisibility(View.INVISIBLE);
            lottiePicked3.setVisibility(View.INVISIBLE);
            lottiePicked4.setVisibility(View.INVISIBLE);
            lottiePicked1.playAnimation();
            lottiePicked2.cancelAnimation();
            lottiePicked3.cancelAnimation();
            lottiePicked4.cancelAnimation();
            tvMySupportNum.setText("我的支持："+ tvSupportPeopleNum1.getTag());
        }else if (position == 2){
            lottiePicked1.setVisibility(View.INVISIBLE);
            lottiePicked2.setVisibility(View.VISIBLE);
            lottiePicked3.setVisibility(View.INVISIBLE);
            lottiePicked4.setVisibility(View.INVISIBLE);
            lottiePicked1.cancelAnimation();
            lottiePicked2.playAnimation();
            lottiePicked3.cancelAnimation();
            lottiePicked4.cancelAnimation();
            tvMySupportNum.setText("我的支持："+ tvSupportPeopleNum2.getTag());
        }else if (position == 3){
            lottiePicked1.setVisibility(View.INVISIBLE);
            lottiePicked2.setVisibility(View.INVISIBLE);
            lottiePicked3.setVisibility(View.VISIBLE);
            lottiePicked4.setVisibility(View.INVISIBLE);
            lottiePicked1.cancelAnimation();
            lottiePicked2.cancelAnimation();
            lottiePicked3.playAnimation();
            lottiePicked4.cancelAnimation();
            tvMySupportNum.setText("我的支持："+ tvSupportPeopleNum3.getTag());
        }else if (position == 4){
            lottiePicked1.setVisibility(View.INVISIBLE);
            lottiePicked2.setVisibility(View.INVISIBLE);
            lottiePicked3.setVisibility(View.INVISIBLE);
            lottiePicked4.setVisibility(View.VISIBLE);
            lottiePicked1.cancelAnimation();
            lottiePicked2.cancelAnimation();
            lottiePicked3.cancelAnimation();
            lottiePicked4.playAnimation();
            tvMySupportNum.setText("我的支持："+ tvSupportPeopleNum4.getTag());
        }
    }

    /**
     * The two levels are kept mutually exclusive: one is selected with the highlight color and the
     * other deselected with the plain color.
     */
    private void selectMoneyLevel(boolean isLow){
        if (isLow){
            tvSupportLow.setSelected(true);
            tvSupportLow.setTextColor(Color.parseColor("#FFFFEEA6"));
            tvSupportHigh.setSelected(false);
            tvSupportHigh.setTextColor(Color.parseColor("#FF9022CD"));
        }else{
            tvSupportLow.setSelected(false);
            tvSupportLow.setTextColor(Color.parseColor("#FF9022CD"));
            tvSupportHigh.setSelected(true);
            tvSupportHigh.setTextColor(Color.parseColor("#FFFFEEA6"));
        }
    }

    @Override
    public void onClick(View v) {
        // The enter call here and the exit call at the end bracket the whole switch, so any new
        // case must not return early or the exit is skipped.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.closeImg:
                dismiss();
                break;
            case R.id.btnPickRank:
                // The rank and history buttons act as tabs: tapping the active one collapses the
                // list, and tapping the other switches to it.
                if (btnPickRank.isSelected()) {
                    btnPickRank.setSelected(false);
                    llList.setVisibility(View.GONE);
                    tvRankTip.setVisibility(View.INVISIBLE);

                } else {
                    btnPickRank.setSelected(true);
                    btnPickHistory.setSelected(false);
                    llList.setVisibility(View.VISIBLE);
                    rankRecycler.setVisibility(View.VISIBLE);
                    historyRecycler.setVisibility(View.GONE);
                    // The tip text and arrows are set on each open, because the history tab writes
                    // different values into the same views.
                    tvListTip.setText("每月1号将重置排行榜");
                    ivArrowLeft.setVisibility(View.GONE);
                    ivArrowRight.setVisibility(View.GONE);
                    tvHistoryTip.setVisibility(View.INVISIBLE);
                    tvRankTip.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnPickHistory:
                if (btnPickHistory.isSelected()) {
                    btnPickHistory.setSelected(false);
                    llList.setVisibility(View.GONE);
                    tvHistoryTip.setVisibility(View.INVISIBLE);
                } else {
                    btnPickHistory.setSelected(true);
                    btnPickRank.setSelected(false);
                    llList.setVisibility(View.VISIBLE);
                    rankRecycler.setVisibility(View.GONE);
                    historyRecycler.setVisibility(View.VISIBLE);
                    tvListTip.setText("向上滑动，查看更多");
                    ivArrowLeft.setVisibility(View.VISIBLE);
                    ivArrowRight.setVisibility(View.VISIBLE);
                    tvHistoryTip.setVisibility(View.VISIBLE);
                    tvRankTip.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btnSupport:
                // The heart effect runs before the request and regardless of whether a level is
                // selected.
                if (clickHeartView != null){
                    clickHeartView.addFavor();
                }
                // Sends the chosen slot with the price id of the selected level. For example, slot
                // 3 with the high level sends pickGoddess(3, high id). With neither level
                // selected, nothing is sent.
                if (tvSupportLow.isSelected()){
                    viewModel.pickGoddess(pickGoddessType,(Integer) tvSupportLow.getTag());
                }else if (tvSupportHigh.isSelected()){
                    viewModel.pickGoddess(pickGoddessType,(Integer) tvSupportHigh.getTag());
                }
                break;
            case R.id.tvSupportLow:
                // Only changes which level is selected; no request is made until support is
                // tapped.
                selectMoneyLevel(true);
                break;
            case R.id.tvSupportHigh:
                selectMoneyLevel(false);
                break;
            // The four slot frames map in order to positions 1 to 4.
            case R.id.frameLayout1:
                pickedGoddess(1);
                break;
            case R.id.frameLayout2:
                pickedGoddess(2);
                break;
            case R.id.frameLayout3:
                pickedGoddess(3);
                break;
            case R.id.frameLayout4:
                pickedGoddess(4);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Binds ranking rows; the first three positions get medal backgrounds and the rest get a plain
     * number.
     */
    class PickRankAdapter extends BaseQuickAdapter<PickRankModel, BaseViewHolder> {
        public PickRankAdapter(int layoutResId, @Nullable List<PickRankModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PickRankModel item) {
            // The text is cleared on medal rows because holders are recycled, and a row reused
            // from a numbered position would otherwise keep its old number.
            if (helper.getPosition() == 0){
                helper.setBackgroundRes(R.id.tvRankNum, R.drawable.pick_rank1_icon);
                helper.setText(R.id.tvRankNum,"");
            }else if (helper.getPosition() == 1){
                helper.setBackgroundRes(R.id.tvRankNum, R.drawable.pick_rank2_icon);
                helper.setText(R.id.tvRankNum,"");
            }else if (helper.getPosition() == 2){
                helper.setBackgroundRes(R.id.tvRankNum, R.drawable.pick_rank3_icon);
                helper.setText(R.id.tvRankNum,"");
            }else{
                // Background 0 removes any medal left by a recycled holder. Position 3 shows "4",
                // since the number is position plus one.
                helper.setBackgroundRes(R.id.tvRankNum,0);
                helper.setText(R.id.tvRankNum ,String.valueOf(helper.getPosition()+1));
            }
            helper.setText(R.id.tvNickname,item.getNickname());
            // The value inside the font tag is drawn in white while the prefix keeps the row's own
            // color.
            helper.setText(R.id.tvUserId, Html.fromHtml("ID:<font color='#ffffff'>" + item.getUid() + "</font>"));
            helper.setText(R.id.tvTime, Html.fromHtml("次数:<font color='#ffffff'>" + item.getCnt() + "</font>"));
            helper.setText(R.id.tvRewardCoin, item.getCoin());
        }
    }

    /**
     * Binds history rows from the record list, appending a fixed suffix to each name.
     */
    class PickHistoryAdapter extends BaseQuickAdapter<PickHistoryModel, BaseViewHolder> {
        public PickHistoryAdapter(int layoutResId, @Nullable List<PickHistoryModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PickHistoryModel item) {
            helper.setText(R.id.tvNickname,item.getGoddess_name() + "女神");
            helper.setText(R.id.tvDate,item.getDay());
            helper.setText(R.id.tvRewardCoin,item.getAmount());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start so the dialog is centered again after it comes back to the
        // foreground.
        applyGravityStyle(GravityEnum.Center);
    }

    /**
     * Holds the callback given through setOnPickGoddessListener; it receives two ticket counts.
     */
    public OnPickGoddessListener onPickGoddessListener;

    public interface OnPickGoddessListener {
        void onPick(int myTicket, int allTicket);
    }

    public void setOnPickGoddessListener(OnPickGoddessListener onPickGoddessListener) {
        this.onPickGoddessListener = onPickGoddessListener;
    }
}
