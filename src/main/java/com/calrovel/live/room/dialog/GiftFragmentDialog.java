/*
 * Drives the gift panel of a live room: it shows four paged gift lists, reads the selected gift
 * from an activity-wide GiftViewModel, checks the sender, balance and VIP level, and then hands
 * the send to the host through OnSendGiftListern. Outside code supplies context through setData
 * and setStatus, and shows or hides the panel with setGiftViewVisible and dismiss. After a send, a
 * 5-second countdown keeps a combo button live so repeat taps count as one growing combo. When the
 * host reports the send result, getBuygrabForResult turns it into an animation model. Coin, VIP
 * and backpack data arrive through LiveRoomViewModel LiveData and are written into the shared
 * UserInfoManager user record.
 */
package com.calrovel.live.room.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.fragment.GiftViewFragment;
import com.calrovel.live.room.fragment.PackViewFragment;
import com.calrovel.live.room.view.DoubleHitView;
import com.calrovel.live.room.view.addiction.PreventAddictionView;
import com.calrovel.live.room.viewmodel.GiftViewModel;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.CircleProgressBarView;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.calrovel.live.view.TSLinearLayout;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GiftPackModel;
import com.galmeto.base.bean.MyCapitalModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@NBSInstrumented
public class GiftFragmentDialog  extends BaseFragment<LiveRoomViewModel> implements View.OnClickListener, DoubleHitView.OnDoubleHitListener {
    /**
     * Pager that holds the four list fragments, in the same order as pagesTittle.
     */
    private ViewPager viewpager;
    private TSLinearLayout tsLinearLayout;
    private TextView btnRecharge;//充值
    private TextView strCoins;//余额
    private TextView tvDiamondNum;//规钻石
    private TextView btnSendGift;//发送
    private RelativeLayout giftView;
    private RelativeLayout giftRootView;
    private CircleProgressBarView circleProgressBar;

    private TextView tvGiftCons;//礼物总价
    private RelativeLayout layoutTimeCount2;//礼物连击

    private ImageView ivComboNum;//combo

    private TextView tvGiftName;//礼物名称
    private ImageView ivGifviewCredit;//充值


    /**
     * Set on each send by comparing the recipient id with the host uid, and passed to both
     * listener callbacks.
     */
    private boolean isLiver = true;//送礼对象是否为主播
    private MagicIndicator tabPages;//礼物分类标签
    private Animation animation;//礼物点击缩放动画
    private AnimatorSet animatorSet;
    private ImageView btnExchangeDiamond;
    private View halfEmptyView;
    private View emptyBottomView;
    /**
     * Picks the animation track for the first send of a combo.
     */
    private Random random = new Random();
    private MyFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Backing list for the pager adapter; it is cleared and refilled in initView so the pages
     * never duplicate.
     */
    private ArrayList<Fragment> giftViewFragments = new ArrayList<>();
    private GiftViewFragment mLucklistFragment;//幸运礼物列表
    private GiftViewFragment mLuxuriousFragment;//奢华礼物列表
    private GiftViewFragment mSpecialFragment;//专属礼物列表
    private PackViewFragment mPackBackFragment;//背包礼物
    private RelativeLayout rlGoddessKiss;
    private LottieAnimationView goddessKissLottie;
    /**
     * Goddess type (1 to 4) of the selected gift; sent as the goddess query value when the kiss
     * record page is opened.
     */
    private int goddessType;
    private LottieAnimationView goddessCardProtectLottie;

    /**
     * Combo widget; taps on it arrive through doubleHit and re-send the current gift.
     */
    private DoubleHitView doubleHitView;
    /**
     * 连击倒计时
     */
    private class GiftTimeCount extends CountDownTimer {
        public GiftTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {//计时完毕时触发
            isMultiClick = false;
            giftCount = 0;
            btnSendGift.setVisibility(View.VISIBLE);
            circleProgressBar.setProgress(0);
            layoutTimeCount2.setVisibility(View.GONE);
            circleProgressBar.setMax(TimeCount2);
            doubleHitView.setTime(0);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            if (circleProgressBar != null) {
                circleProgressBar.setProgress((int) millisUntilFinished);
            }
            doubleHitView.setTime(millisUntilFinished);
            isMultiClick = true;
        }
    }

    /**
     * The window is in milliseconds; it is both the timer length and the progress bar maximum, so
     * the two must stay in step.
     */
    private int TimeCount2 = 5 * 1000;//礼物连击读秒，5秒后连击无效
    /**
     * Relies on TimeCount2 being declared above it, because field initializers run in source
     * order.
     */
    private GiftTimeCount giftTimeCount = new GiftTimeCount(TimeCount2, 100);

    @Override
    protected int requestLayoutId() {
        return R.layout.dialog_fragment_gift_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Scoped to the activity, so a gift picked inside any child list fragment reaches this
        // fragment through the shared LiveData.
        giftViewModel = ViewModelProviders.of(getActivity()).get(GiftViewModel.class);
    }

    @Override
    protected void setViewData(Bundle arguments) {
    }

    @Override
    protected void observeLiveData() {
        // Requests the balance and capital at once; the backpack request is made only in setData.
        viewModel.getMyCoin();
        viewModel.getMyCapital();
        ((LiveRoomViewModel) viewModel).getMyCoinNumLiveData().observe(this, myCoinNum -> {
            if (myCoinNum != null) {
                // Writes the new balance into the shared user record before showing it, because
                // sendGiftSelcect reads the balance back from that record.
                UserInfoManager.INSTANCE.getUserInfo().setCoin(myCoinNum.getCoin_ramin());
                strCoins.setText(String.format("%s", Utility.formatWanYiCount(UserInfoManager.INSTANCE.getUserInfo().getCoin())));
            }
        });
        ((LiveRoomViewModel) viewModel).getMyCapitalLiveData().observe(this, myCapitalModel -> {
            if (myCapitalModel != null) {
                setMyCapital(myCapitalModel);
            }
        });
        ((LiveRoomViewModel)viewModel).getRucksackLiveData().observe(this, model -> {
            if (model == null) return;
            // Replaces the shared backpack list in place and pushes it to the backpack page, so
            // every holder of App.packbacklists sees the new items.
            App.packbacklists.clear();
            App.packbacklists.addAll(((GiftPackModel) model.data).getProp());
            if (mPackBackFragment != null) {
                mPackBackFragment.updateGiftList(App.packbacklists);
            }
        });
        giftViewModel.getGiftLiveData().observe(this, new Observer<GiftModel>() {
            @Override
            public void onChanged(GiftModel giftModel) {
                // Stores the pick before handling it, because the send paths and showDoubleHitView
                // read the field and not a parameter.
                GiftFragmentDialog.this.giftModel = giftModel;
                onGiftSelected(giftModel);
            }
        });
    }

    @Override
    public void initView(View view) {
        // Views are looked up only when the fragment view exists; the code after this block uses
        // them without a null check.
        if (getView() != null) {
            viewpager = getView().findViewById(R.id.viewpager);
            btnRecharge = getView().findViewById(R.id.btnRecharge);//充值
            strCoins = getView().findViewById(R.id.strCoins);//余额
            tvDiamondNum = getView().findViewById(R.id.tvDiamondNum);//规钻石
            btnSendGift = getView().findViewById(R.id.btnSendGift);//发送
            giftView = getView().findViewById(R.id.giftView);//礼物面板部分
            giftRootView = getView().findViewById(R.id.giftRootView);
            circleProgressBar = getView().findViewById(R.id.circleProgressBar);

            tvGiftCons = getView().findViewById(R.id.tv_gift_cons);//礼物价格
            layoutTimeCount2 = getView().findViewById(R.id.layoutTimeCount2);//礼物连击

            ivComboNum = getView().findViewById(R.id.iv_combo_num);//礼物combo
            tvGiftName = getView().findViewById(R.id.tv_gift_name);//礼物名称

            ivGifviewCredit = getView().findViewById(R.id.iv_giftview_credit);
            btnExchangeDiamond = getView().findViewById(R.id.btnExchangeDiamond);//兑换金币
            halfEmptyView = getView().findViewById(R.id.halfEmptyView);//半透明空白处
            emptyBottomView = getView().findViewById(R.id.emptyBottomView);//礼物空白透明区域
            tabPages = getView().findViewById(R.id.tab_pages);//标签
            rlGoddessKiss = getView().findViewById(R.id.rlGoddessKiss);
            tsLinearLayout = getView().findViewById(R.id.tsLinearLayout);
            goddessKissLottie = getView().findViewById(R.id.goddessKissLottie);
            doubleHitView = getView().findViewById(R.id.doubleHitView);
            goddessCardProtectLottie = getView().findViewById(R.id.goddessCardProtectLottie);
            doubleHitView.setOnDoubleHitListener(this);
        }
        // Each list page takes a shared list from App and a category key; the pack page takes the
        // backpack list.
        mLucklistFragment = GiftViewFragment.newInstance(App.lucklist, "1");
        mLuxuriousFragment = GiftViewFragment.newInstance(App.luxuriouslist, "2");
        mSpecialFragment = GiftViewFragment.newInstance(App.pklist, "3");
        mPackBackFragment = PackViewFragment.newInstance(App.packbacklists);

        giftViewFragments.clear();
        giftViewFragments.add(mLucklistFragment);
        giftViewFragments.add(mLuxuriousFragment);
        giftViewFragments.add(mSpecialFragment);
        giftViewFragments.add(mPackBackFragment);
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), giftViewFragments);
        viewpager.setAdapter(fragmentPagerAdapter);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_click_scale_anim);
        btnSendGift.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        rlGoddessKiss.setOnClickListener(this);
        layoutTimeCount2.setOnClickListener(this);
        ivGifviewCredit.setOnClickListener(this);
        btnExchangeDiamond.setOnClickListener(this);
        halfEmptyView.setOnClickListener(this);
        circleProgressBar.setMax(TimeCount2);
        strCoins.setText(String.format("%s", Utility.formatWanYiCount(UserInfoManager.INSTANCE.getUserInfo().getCoin())));
        initMagicIndicator();
        giftRootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_slid_up));
        // indexPage comes from setData, so setData must run before the view is built to open on
        // the intended tab.
        viewpager.setCurrentItem(indexPage);
        halfEmptyView.setEnabled(true);
        // Uses the last value given to setStatus; setStatus itself does not refresh the animation.
        setGoddessProtectVisible(is_buyCards);
    }

    private ObjectAnimator sendXAnimator;
    private ObjectAnimator sendYAnimator;

    /**
     * 设置发送按钮动画
     */
    private void sendBtnAnimator() {
        if (sendXAnimator == null) {
            sendXAnimator = ObjectAnimator.ofFloat(btnSendGift, "scaleX", 1.0f, 1.5f, 1.0f);
            sendXAnimator.setDuration(200);
        }
        if (sendYAnimator == null) {
            sendYAnimator = ObjectAnimator.ofFloat(btnSendGift, "scaleY", 1.0f, 1.5f, 1.0f);
            sendYAnimator.setDuration(200);
        }
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(sendXAnimator, sendYAnimator);
        }
        animatorSet.start();
    }

    /**
     * True until the first result of a combo arrives; only dismiss and a non-combo result set it
     * back to true.
     */
    private boolean isFristMulti = true;
    private boolean isMultiClick;
    private int selectTrack = 1;
    private int cards_point;//密语卡真心值

    /**
     * Multiplier of the selected gift, taken from its multi_num; it is parsed as an int for the
     * price check and the combo count, and it also names the combo image asset.
     */
    private String selceteNum;
    /**
     * 送出礼物并开始连击计时
     */
    private void getBuygrab(GiftModel giftModel, String num, String sendUserId){
        doubleHitView.setTime(TimeCount2);
        giftTimeCount.cancel();
        giftTimeCount.start();
        isMultiClick = true;
        if(isFristMulti) {
            // nextInt(2) gives 0 or 1, and it is drawn only while isFristMulti is true, so every
            // send of one combo shares one track.
            selectTrack = random.nextInt(2);
        }
        if (mLiveModel != null) {
            // Needs a host on the live model; a recipient equal to the host uid marks the send as
            // going to the host.
            isLiver = sendUserId.equals(mLiveModel.getHost().getUid());
            if (mOnSendGiftListern != null) {
                mOnSendGiftListern.sendGift(sendUserId, isLiver, giftModel, num);
            }
        } else {
            ToastUtils.showToast(getContext(), "该房间主播信息异常");
        }
    }

    /**
     * 校验贵族等级后送出礼物
     */
    private void getRoot(GiftModel giftModel, String num, String sendUserId) {
        // vip_level is kept as a string in the user record, and setMyCapital refreshes it; a
        // non-numeric value makes parseInt throw.
        int nowVip = Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level());
        if (giftModel.getViplimit() > nowVip) {
            if (nowVip == 0) {
                ToastUtils.showToast(getContext(), "贵族才能赠送此礼物");
            } else {
                ToastUtils.showToast(getContext(), "当前级别贵族无法赠送此礼物");
            }
            dismiss();
        } else {
            showDoubleHitView(giftModel.getId(), giftModel.getCid(), giftModel.getIs_prop());
            getBuygrab(giftModel, num, sendUserId);
        }
    }

    /**
     * 校验余额后发送礼物，道具不校验余额
     */
    private void sendGiftSelcect(GiftModel giftModel, String num, String sendUserId) {
        if (UserInfoManager.INSTANCE.getUserIdtoString().equals(sendUserId)) {
            ToastUtils.showToast(getContext(), "不能赠送礼物给自己");
            return;
        }
        if (giftModel == null) {
            ToastUtils.showToast(getContext(), "请选择礼物或道具");
            return;
        }
        if (UserInfoManager.INSTANCE.getUserInfo() == null) {
            return;
        }
        if (num == null) {
            return;
        }
        double coin = Double.parseDouble(UserInfoManager.INSTANCE.getUserInfo().getCoin());
        // The cost is price times multiplier; for example, price "10" with multiplier "66" costs
        // 660, which against a balance of 500 opens the recharge dialog. Props (is_prop 1) skip
        // the balance check and go straight to the VIP gate.
        int giftAll = Integer.parseInt(giftModel.getPrice()) * Integer.parseInt(num);
        if (giftModel.getIs_prop() != 1 && giftAll > coin) {
            rechargeCoins();
        } else {
            getRoot(giftModel, num, sendUserId);
        }
    }

    /**
     * Runs on every new pick: it ends any running combo, updates the goddess kiss banner and warns
     * when the VIP level is too low; it does not block selection.
     */
    private void onGiftSelected(GiftModel giftModel) {
        selceteNum = giftModel.getMulti_num();
        // A visible combo button means an earlier gift's combo may still be open; ending it stops
        // the new gift from joining that combo.
        if (layoutTimeCount2.getVisibility() == View.VISIBLE) {
            giftTimeCount.onFinish();//倒计时为结束，默认是结束的
            layoutTimeCount2.setVisibility(View.GONE);
        }

        // A goddess gift shows the banner only when room kiss data exists; types 1 to 4 set the
        // matching reward number and looped animation, and other non-zero types show the banner
        // with the views left as they were.
        if (mKissBean != null && giftModel.getGoddess_type() != 0) {
            goddessType = giftModel.getGoddess_type();
            rlGoddessKiss.setVisibility(View.VISIBLE);
            goddessKissLottie.cancelAnimation();
            if (goddessType == 1) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_1());
                goddessKissLottie.setAnimation("json/kisscharm.json");
                goddessKissLottie.setImageAssetsFolder("images/kisscharm");
            } else if (goddessType == 2) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_2());
                goddessKissLottie.setAnimation("json/kisslucky.json");
                goddessKissLottie.setImageAssetsFolder("images/kisslucky");
            } else if (goddessType == 3) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_3());
                goddessKissLottie.setAnimation("json/kisstalent.json");
                goddessKissLottie.setImageAssetsFolder("images/kisstalent");
            } else if (goddessType == 4) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_4());
                goddessKissLottie.setAnimation("json/kissgood.json");
                goddessKissLottie.setImageAssetsFolder("images/kissgood");
            }
            goddessKissLottie.loop(true);
            goddessKissLottie.playAnimation();
        } else {
            rlGoddessKiss.setVisibility(View.GONE);
        }
        int nowVip = Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level());
        int needVip = giftModel.getViplimit();
        // Only needed levels 1 to 5 have a message; a higher needed level passes here without a
        // dialog but is still blocked in getRoot.
        if (nowVip < needVip) {
            switch (needVip) {
                case 1:
                    showChargeVipDialog("钻石贵族才能赠送此礼物");
                    break;
                case 2:
                    showChargeVipDialog("金狮贵族才能赠送此礼物");
                    break;
                case 3:
                    showChargeVipDialog("麒麟贵族才能赠送此礼物");
                    break;
                case 4:
                    showChargeVipDialog("天龙贵族才能赠送此礼物");
                    break;
                case 5:
                    showChargeVipDialog("国王贵族才能赠送此礼物");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On confirm it opens the recharge page and then closes the panel; cancel leaves the panel
     * open.
     */
    private void rechargeCoins() {
        new CommDialog().CommDialog(getActivity(), "余额不足",
                "当前金币不足了呢,点击马上充值体验精彩!",
                false, R.color.color_ff9600, "前往充值", "取消", new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        credit();
                        dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 贵族等级不足时提示开通贵族
     */
    private void showChargeVipDialog(String content) {
        new CommDialog().CommDialog(getActivity(), "VIP等级不足", content,
                false, R.color.main_red, "前往充值", "取消", new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        goToBuyVip();
                        dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Gift id "92" and category "9" skip the combo UI. A prop hides the whole panel and leaves
     * only the combo button; a normal gift keeps the panel and the tap-to-close areas visible next
     * to the combo button.
     */
    private void showDoubleHitView(String id, String cid, int isProp) {
        if (!(id.equals("92") || cid.equals("9"))) {
            if (isProp == 1) {//使用道具
                layoutTimeCount2.setVisibility(View.VISIBLE);
                giftView.setVisibility(View.GONE);
                doubleHitView.setVisibility(View.GONE);
                rlGoddessKiss.setVisibility(View.GONE);
                halfEmptyView.setVisibility(View.GONE);
                emptyBottomView.setVisibility(View.GONE);
            } else {
                layoutTimeCount2.setVisibility(View.VISIBLE);
                halfEmptyView.setVisibility(View.VISIBLE);
                emptyBottomView.setVisibility(View.VISIBLE);
            }
            // The combo widget is shown only over a visible panel, so after a prop send it stays
            // hidden.
            if (giftView.getVisibility() == View.VISIBLE) {
                doubleHitView.setVisibility(View.VISIBLE);
            }
            tvGiftName.setText(giftModel.getName());
            try {
                // The combo badge comes from an asset named by the multiplier; if it is missing,
                // the IOException is logged and the old badge stays.
                InputStream is = getContext().getAssets().open("medal/gift_num_" + selceteNum + ".png");
                if (null != is) {
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
                    if (null != bitmap) {
                        ivComboNum.setImageBitmap(bitmap);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Total shown in the combo animation; it is written from the timer and the result path.
     */
    private volatile int giftCount = 1;//点击礼物列表时，设置礼物数量


    /**
     * Builds the combo count for the animation. On the first combo result the count becomes the
     * multiplier; on later results it grows by it. For example, multiplier "10" gives 10, then 20,
     * then 30. With no open window, the combo starts again at 1.
     */
    public void getBuygrabForResult(GiftAnimationModel.DataBean data) {
        if (data == null) {
            return;
        }
        // getBuygrab sets isMultiClick before the send, so a result that arrives inside the
        // 5-second window takes this branch.
        if (isMultiClick) {//点击连击的时候
            if (isFristMulti) {//第一次点击连击
                isFristMulti = false;
                giftCount = Integer.parseInt(selceteNum);
            } else {//连击操作
                giftCount += Integer.parseInt(selceteNum);
            }
        } else {//未点击连击
            isFristMulti = true;
            giftCount = 1;
        }
        // The remaining coins from the result update the shared record; without them the old
        // balance is shown again.
        if(data.getRemainCoins() != null){
            UserInfoManager.INSTANCE.getUserInfo().setCoin(data.getRemainCoins());
        }
        // The model uses the current field state (gift, sender, multiplier, combo count and
        // track), so a gift picked before the result arrives changes what is animated.
        GiftAnimationModel model = new GiftAnimationModel().makeGiftAnimationModel(data, giftModel, mGiftSenderName, mSenderId,
                UserInfoManager.INSTANCE.getUserInfo(),selceteNum,giftCount,selectTrack);
        if (mOnSendGiftListern != null) {
            mOnSendGiftListern.afterSendGift(isLiver, model);
        }
        String strcon = String.format("%s", Utility.formatWanYiCount(UserInfoManager.INSTANCE.getUserInfo().getCoin()));
        strCoins.setText(strcon);
        // The combo price text shows the new balance too, not a gift cost.
        tvGiftCons.setText(strcon);

    }

    private OnSendGiftListern mOnSendGiftListern;

    public void setOnSendGiftListern(OnSendGiftListern mOnSendGiftListern) {
        this.mOnSendGiftListern = mOnSendGiftListern;
    }

    /**
     * Callbacks to the room host: sendGift makes the request, afterSendGift plays the result, and
     * dismissGiftDialog reports that the panel was hidden.
     */
    public interface OnSendGiftListern {
        void sendGift(String sendUserId, boolean isLiver, GiftModel giftModel, String selceteNum);  //赠送礼物

        void afterSendGift(Boolean isLiver,GiftAnimationModel model);   //赠送礼物后

        void dismissGiftDialog();   //礼物面板关闭
    }

    /**
     * 跳转充值
     */
    private void credit() {
        WebTransportModel bean = new WebTransportModel();
        // The concatenation with "?uid=" is never empty, so the isEmpty check below does not stop
        // this page from opening.
        bean.url = AppConfig.wxPayUrl + "?uid=" + UserInfoManager.INSTANCE.getUserIdtoString();
        bean.title = "充值";
        bean.agentId = mLiveModel.getHost().getUid();
        if (!bean.url.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBanner", bean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 跳转开通贵族
     */
    private void goToBuyVip() {
        WebTransportModel bean = new WebTransportModel();
        bean.url = WebUrlConfig.INSTANCE.getVipLevel();
        bean.title = "贵族";
        bean.agentId = mLiveModel.getHost().getUid();
        if (!bean.url.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBanner", bean);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the selected flag on the last gift picked.
        if (giftModel != null) {
            giftModel.setSelect(false);
        }
    }

    private boolean isDismissing = false;

    /**
     * Hides the panel without removing the fragment, so setGiftViewVisible can show it again. A
     * prop pick is dropped here, while a normal gift stays selected for the next opening.
     */
    public void dismiss() {
        if (giftModel != null && giftModel.getIs_prop() == 1) {
            isMultiClick = false;
            giftCount = 0;
            giftModel = null;
        }
        if (giftRootView != null) {
            giftRootView.setVisibility(View.GONE);
            // The slide-down animation is set after GONE; it is set on the view, not started.
            giftRootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_slid_down));
            halfEmptyView.setEnabled(false);
            layoutTimeCount2.setVisibility(View.GONE);
            isFristMulti = true;
            giftTimeCount.cancel();
        }
        // sendXAnimator and sendYAnimator are built together with animatorSet in sendBtnAnimator,
        // so a non-null set means both can be cancelled here.
        if (animatorSet != null) {
            animatorSet.cancel();
            sendXAnimator.cancel();
            sendYAnimator.cancel();
            animatorSet = null;
            sendXAnimator = null;
            sendYAnimator = null;
        }

        if (mOnSendGiftListern != null) {
            mOnSendGiftListern.dismissGiftDialog();
        }

    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole switch, so every branch ends at the exit call
        // after its break.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btnRecharge://充值
                credit();
                break;
            case R.id.iv_giftview_credit://充值
                credit();
                dismiss();
                break;
            // Opens the coin exchange page and closes the panel; unlike credit, it sends no
            // agentId.
            case R.id.btnExchangeDiamond://兑换金币
                WebTransportModel exchange = new WebTransportModel();
                exchange.url = WebUrlConfig.INSTANCE.getChangeCoin();
                exchange.title = "兑换金币";
                if (!exchange.url.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", exchange);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                dismiss();
                break;
            // Tapping the combo button re-sends the current gift with no addiction check; only the
            // send button runs that check.
            case R.id.layoutTimeCount2:
                sendGiftSelcect(giftModel, selceteNum, mSenderId);
                break;
            case R.id.btnSendGift://发送
                sendBtnAnimator();
                // The send waits for the async addiction check and goes ahead only on an explicit
                // true; false or null drops the tap with no message.
                PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            sendGiftSelcect(giftModel, selceteNum, mSenderId);
                        }
                        return null;
                    }
                });
                break;
            // Tapping the shaded area closes the panel unless a combo is open; then it hides only
            // the panel and leaves the combo button usable.
            case R.id.halfEmptyView:
                if (layoutTimeCount2.getVisibility() != View.VISIBLE || isDismissing) {
                    dismiss();
                } else {
                    giftView.setVisibility(View.GONE);
                    doubleHitView.setVisibility(View.GONE);
                    rlGoddessKiss.setVisibility(View.GONE);
                    halfEmptyView.setVisibility(View.GONE);
                    emptyBottomView.setVisibility(View.GONE);
                }
                break;
            case R.id.rlGoddessKiss://跳转女神之吻记录
                // One record dialog is reused, and it is shown only when not already added, so
                // repeat taps cannot stack copies.
                if (goddessRecordWebDialog == null) {
                    goddessRecordWebDialog = new GoddessRecordWebDialog();
                }
                if (!goddessRecordWebDialog.isAdded() && getActivity() != null) {
                    WebTransportModel model = new WebTransportModel();
                    model.url = WebUrlConfig.INSTANCE.getKissRecord() + "?goddess=" + goddessType;
                    goddessRecordWebDialog.setWebModel(model);
                    goddessRecordWebDialog.show(getActivity().getSupportFragmentManager(), "goddessRecordWebDialog");
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private GoddessRecordWebDialog goddessRecordWebDialog;

    /**
     * Tab titles; their order and count must match giftViewFragments, because the tab index
     * selects the page.
     */
    private String[] pagesTittle = {"幸运", "奢华", "PK专属", "背包"};//标签

    /**
     * Builds the tab strip from pagesTittle and binds it to the pager so swipes and tab taps stay
     * in sync.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagesTittle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagesTittle[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                simplePagerTitleView.setNormalColor(Color.parseColor("#B3FFFFFF"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E465FF"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Switches the page, then resets that page's list to its first view.
                        viewpager.setCurrentItem(index);
                        if (index == 0) {
                            mLucklistFragment.setFirstView();
                        } else if (index == 1) {
                            mLuxuriousFragment.setFirstView();
                        } else if (index == 2) {
                            mSpecialFragment.setFirstView();
                        } else if (index == 3) {
                            mPackBackFragment.setFirstView();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the fixed 8 dp by 2 dp line under the selected tab, not one
                // as wide as the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 8));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#E465FF"));
                return indicator;
            }
        });
        tabPages.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabPages, viewpager);
    }

    /**
     * 设置个人资产信息
     */
    private void setMyCapital(MyCapitalModel userCapital) {
        UserInfoManager.INSTANCE.getUserInfo().setVip_level(String.valueOf(userCapital.getVip_level()));
        tvDiamondNum.setText(Utility.formatWanYiCount(userCapital.getShell()));
    }

    /* 需要使用的数据 */
    private LiveModel mLiveModel;
    private String mSenderId;
    private String mGiftSenderName;
    private int indexPage;
    private GiftViewModel giftViewModel;
    private GiftModel giftModel;
    private RoomInfoModel mRoomInfoModel;
    private RoomInfoModel.KissBean mKissBean;

    /**
     * Must be called before showing or sending: roomInfoModel is read at once, and mLiveModel is
     * needed by the send and page paths. Before the view model exists, only the fields are set and
     * no data is fetched.
     */
    public void setData(LiveModel liveModel, String senderId, String giftSenderName, int indexpage, RoomInfoModel roomInfoModel) {
        this.mLiveModel = liveModel;
        this.mSenderId = senderId;
        this.mGiftSenderName = giftSenderName;
        this.mRoomInfoModel = roomInfoModel;
        this.mKissBean = roomInfoModel.getKiss();
        this.indexPage = indexpage;
        if (viewModel != null) {
            viewModel.getMyCoin();
            viewModel.getMyCapital();
            viewModel.rucksack();
        }
    }

    //显示礼物面板
    public void setGiftViewVisible(boolean isShow) {
        halfEmptyView.setEnabled(true);
        giftRootView.setVisibility(View.VISIBLE);
        giftView.setVisibility(View.VISIBLE);
        halfEmptyView.setVisibility(View.VISIBLE);
        emptyBottomView.setVisibility(View.VISIBLE);
        giftRootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_slid_up));
        if (isShow) {//回到初始页
            viewpager.setCurrentItem(indexPage);
        }
        if (indexPage == 0) {
            mLucklistFragment.setFirstView();
        } else if (indexPage == 3) {
            mPackBackFragment.setFirstView();
        }
        // Applies the latest setStatus value each time the panel opens.
        setGoddessProtectVisible(is_buyCards);
    }

    /**
     * 1 means a card was bought; any other value shows the not-protected animation.
     */
    private int is_buyCards;//是否购买密语卡 1购买，0非

    /**
     * 设置密语卡守护的状态
     */
    public void setStatus(int isBuyCards, int cardsPoint) {
        is_buyCards = isBuyCards;
        cards_point = cardsPoint;
    }

    /**
     * Swaps the protection animation by card status; it does nothing before the view is built.
     */
    public void setGoddessProtectVisible(int isBuyCards) {
        if (goddessCardProtectLottie != null) {
            if (isBuyCards == 1) {
                goddessCardProtectLottie.cancelAnimation();
                goddessCardProtectLottie.setAnimation("json/shouhu.json");
                goddessCardProtectLottie.setImageAssetsFolder("images/shouhu");
                goddessCardProtectLottie.playAnimation();
            } else {
                goddessCardProtectLottie.cancelAnimation();
                goddessCardProtectLottie.setAnimation("json/weishouhu.json");
                goddessCardProtectLottie.setImageAssetsFolder("images/weishouhu");
                goddessCardProtectLottie.playAnimation();
            }
        }
    }



    @Override
    public void doubleHit() {
        sendGiftSelcect(giftModel,selceteNum,mSenderId);
    }

    /**
     * Refreshes the banner number when room kiss data changes. The bean must be non-null when a
     * goddess gift of type 1 to 4 is selected, and the banner's visibility does not change here.
     */
    public void updateGoddessKiss(RoomInfoModel.KissBean bean) {
        mKissBean = bean;
        if (giftModel != null && tsLinearLayout != null) {
            if (giftModel.getGoddess_type() == 1) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_1());
            } else if (giftModel.getGoddess_type() == 2) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_2());
            } else if (giftModel.getGoddess_type() == 3) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_3());
            } else if (giftModel.getGoddess_type() == 4) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_4());
            }
        }
    }

    /**
     * Hides only the combo button; the countdown and combo state keep running until the timer ends
     * or dismiss cancels it.
     */
    public void dissmissLayoutTimeCount2() {
        layoutTimeCount2.setVisibility(View.GONE);
    }


}
