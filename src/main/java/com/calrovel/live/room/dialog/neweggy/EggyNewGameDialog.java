/*
 * A bottom-anchored dialog fragment for an egg-smashing game that shows the hammer count, recharge
 * amount and a luck progress bar, lets the user pick a batch of 1, 10 or 100, smashes, and opens
 * web dialogs for rules, records, exchange and related pages. Server results arrive through
 * LiveData on EggyGameViewModel, and the observers update the views. A smash runs as a cycle: a
 * click sets isSmashing and calls smashEgg, and the success observer passes the award to
 * EggyRewardTipDialog and plays smashAfterWebp. When that animation stops, the tip dialog is shown
 * and isSmashing is cleared. The prop-list result starts a rotating light, a pulsing gift image
 * and a 1500 ms carousel of props, and onDismiss stops all three.
 */
package com.calrovel.live.room.dialog.neweggy;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.viewmodel.EggyGameViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.SimpleWebpView;
import com.calrovel.live.view.StrokeTextView;
import com.galmeto.base.bean.EggyGameModel;
import com.galmeto.base.bean.EggyHammerModel;
import com.galmeto.base.bean.EggyRewardModel;
import com.galmeto.base.bean.PropModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.calrovel.live.utils.ScreenUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 砸蛋新主页
 */
@NBSInstrumented
public class EggyNewGameDialog extends BaseDialogFragment implements View.OnClickListener,
        EggyRewardTipDialog.OnSmashEggAgainListen, EggyBuyHammerDialog.OnBuyHammerListen {

    /**
     * One of three batch buttons; only one is selected at a time, because each click first calls
     * resetButton and then selects itself.
     */
    private ImageButton btnSmash1;
    private ImageButton btnSmash10;
    private ImageButton btnSmash100;
    //总空白的view
    private View emptyView;
    //规则
    private ImageView ivEggyRule;
    //兑换锤子
    private ImageView ivExchangeHammer;
    private ImageView ivYishi;
    //记录的
    private ImageView ivEggyRecode;
    //道具的介绍
    private ImageView ivPropIntroduce;
    //砸蛋的提示
    private ImageView ivEggyQuestion;
    //砸蛋点击的按钮
    private RelativeLayout rlSmashEgg;
    /**
     * Swapped to the yellow image when luck reaches the 1000 cap and to the purple image
     * otherwise.
     */
    private ImageView ivEnergyProgress;
    private TextView tvHammerNum;
    //购买锤子的文字
    private TextView tvBuyHammer;
    private TextView tvCoinNum;
    private TextView tvBuyCoin;
    private ImageView ivEggyShowLight;
    private ImageView ivEggyShowGift;
    //显示icon的特殊标签
    private ImageView ivEggyShowTag;
    private StrokeTextView tvShowName;
    //砸蛋之前的动画
    private SimpleWebpView smashBeforeWebp;
    //锤子砸蛋的后的动画
    private SimpleWebpView smashAfterWebp;
    //锤子砸蛋的背景动画
    private SimpleWebpView smashBgWebp;
    //充值页面使用的agentId
    private String auid;
    //进度值
    private ImageView ivLuckIcon;
    /**
     * Its width shrinks as luck grows, covering the unfilled part of cardEnergySecondProgress.
     */
    private ImageView ivEnergySecondProgress;
    /**
     * Its measured width is taken as the full track width in setProcess and setProcessIcon.
     */
    private CardView cardEnergySecondProgress;
    /**
     * Shows the raw luck number; setProcessIcon moves it along the track by changing its left
     * margin.
     */
    private TextView tvProgress;
    private LinearLayout llProgress;
    //砸蛋的数量
    private String smashNum;
    //是否正在砸蛋的中，true为是，false为否
    private boolean isSmashing = false;
    private EggyGameViewModel eggyGameViewModel;
    //砸蛋相关网页的dialog
    private EggyWebDialog eggyWebDialog;
    //锤子掉落的webp动画
    private SimpleWebpView hammerDropWebp;
    /**
     * Created lazily on the first successful smash and reused after that; it is shown from the
     * smashAfterWebp stop callback.
     */
    private EggyRewardTipDialog eggyRewardTipDialog;
    private EggyBuyHammerDialog eggyBuyHammerDialog;
    private ObjectAnimator lightAnimator;
    private AnimatorSet animatorSet;
    private ObjectAnimator giftXAnimator;
    private ObjectAnimator giftYAnimator;

    /**
     * Props for the carousel, replaced as a whole each time a successful prop list arrives.
     */
    private List<PropModel> propModelList;
    /**
     * Index of the prop the runnable shows next.
     */
    private int time = 0;
    /**
     * Cached list size, used by the runnable to wrap the index; for 3 props, time goes 0, 1, 2, 0.
     */
    private int giftNum = 0;
    /**
     * Cycles the preview through propModelList every 1500ms, wrapping from the last index (giftNum
     * - 1) back to 0. It reposts itself while the list is not empty, so it keeps running until
     * onDismiss removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (propModelList.isEmpty()) {
                return;
            }
            GlideHelper.loadImage(ivEggyShowGift, propModelList.get(time).getImg());
            tvShowName.setText(propModelList.get(time).getProp());
            if (propModelList.get(time).getIsspecial() == 1) {
                ivEggyShowTag.setVisibility(View.VISIBLE);
            } else {
                ivEggyShowTag.setVisibility(View.GONE);
            }
            if (time == giftNum - 1) {
                time = 0;
            } else {
                time++;
            }
            MainThreadHelper.postDelayed(this, 1500);
        }
    };

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_eggy_home;
    }

    @Override
    public void init() {
        // Created here so that the runnable and the prop observer always find a list.
        propModelList = new ArrayList<>();
        // Views are looked up through getView(), so init needs the layout to be inflated already;
        // it also needs eggyGameViewModel to exist before smashEggPage is called below.
        emptyView = getView().findViewById(R.id.emptyView);
        ivEggyRule = getView().findViewById(R.id.ivEggyRule);
        ivExchangeHammer = getView().findViewById(R.id.ivExchangeHammer);
        ivYishi = getView().findViewById(R.id.ivYishi);
        ivYishi = getView().findViewById(R.id.ivYishi);
        ivEggyRecode = getView().findViewById(R.id.ivEggyRecode);
        ivPropIntroduce = getView().findViewById(R.id.ivPropIntroduce);
        ivEggyQuestion = getView().findViewById(R.id.ivEggyQuestion);
        rlSmashEgg = getView().findViewById(R.id.rlSmashEgg);
        ivEnergyProgress = getView().findViewById(R.id.ivEnergyProgress);
        btnSmash1 = getView().findViewById(R.id.btnSmash1);
        btnSmash10 = getView().findViewById(R.id.btnSmash10);
        btnSmash100 = getView().findViewById(R.id.btnSmash100);
        tvHammerNum = getView().findViewById(R.id.tvHammerNum);
        tvBuyHammer = getView().findViewById(R.id.tvBuyHammer);
        hammerDropWebp = getView().findViewById(R.id.hammerDropWebp);
        tvCoinNum = getView().findViewById(R.id.tvCoinNum);
        tvBuyCoin = getView().findViewById(R.id.tvBuyCoin);
        ivEggyShowLight = getView().findViewById(R.id.ivEggyShowLight);
        ivEggyShowGift = getView().findViewById(R.id.ivEggyShowGift);
        ivEggyShowTag = getView().findViewById(R.id.ivEggyShowTag);
        tvShowName = getView().findViewById(R.id.tvShowName);
        smashBeforeWebp = getView().findViewById(R.id.smashBeforeWebp);
        smashAfterWebp = getView().findViewById(R.id.smashAfterWebp);
        smashBgWebp = getView().findViewById(R.id.smashBgWebp);
        ivLuckIcon = getView().findViewById(R.id.ivLuckIcon);
        ivEnergySecondProgress = getView().findViewById(R.id.ivEnergySecondProgress);
        cardEnergySecondProgress = getView().findViewById(R.id.cardEnergySecondProgress);
        tvProgress = getView().findViewById(R.id.tvProgress);
        llProgress = getView().findViewById(R.id.llProgress);
        emptyView.setOnClickListener(this);
        tvBuyHammer.setOnClickListener(this);
        ivEggyRule.setOnClickListener(this);
        ivPropIntroduce.setOnClickListener(this);
        ivEggyQuestion.setOnClickListener(this);
        ivExchangeHammer.setOnClickListener(this);
        ivYishi.setOnClickListener(this);
        ivEggyRecode.setOnClickListener(this);
        tvBuyCoin.setOnClickListener(this);
        btnSmash1.setOnClickListener(this);
        btnSmash10.setOnClickListener(this);
        btnSmash100.setOnClickListener(this);
        rlSmashEgg.setOnClickListener(this);
        // The default selection of 1 matches smashNum on the next line, so a smash works without
        // first picking a batch.
        btnSmash1.setSelected(true);
        smashNum = "" + 1;
        isSmashing = false;
        // Requests hammer, coin and luck values; the results land in the getEggyGameLiveData
        // observer.
        eggyGameViewModel.smashEggPage();
        smashBeforeWebp.setWebpResource(R.drawable.eggy_smash_before);
        smashBgWebp.setWebpResource(R.drawable.eggy_smash_light_bg);
        smashAfterWebp.setWebpResource(R.drawable.eggy_smash_after);
        hammerDropWebp.setWebpResource(R.drawable.eggy_hammer_drop);
        // Hammer drop stays idle until a successful hammer purchase calls startAnimation.
        hammerDropWebp.setAutoPlay(false);
        smashBgWebp.setAutoPlay(true);
        smashBeforeWebp.setAutoPlay(true);
        // The end of the after-smash animation closes the smash cycle that was started in onClick
        // or smashEggAgain.
        smashAfterWebp.setWebpPlayListener(new SimpleWebpView.WebpPlayListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                smashAfterWebp.setVisibility(View.GONE);
                smashBeforeWebp.setVisibility(View.VISIBLE);
                // The tip dialog shows only if a successful result has created it and it is not
                // already added; the again-listener is attached after each show.
                if (eggyRewardTipDialog != null && !eggyRewardTipDialog.isAdded()) {
                    eggyRewardTipDialog.show(getChildFragmentManager(), "eggyRewardTipDialog");
                    eggyRewardTipDialog.setOnSmashEggAgainListen(EggyNewGameDialog.this);
                }
                // Clearing the flag here, not in the result observer, keeps a new smash from
                // starting until the animation has finished.
                isSmashing = false;
                rlSmashEgg.setEnabled(true);
            }
        });
        smashAfterWebp.setVisibility(View.GONE);
        smashAfterWebp.setAutoPlay(false);
        // Its result arrives in the getPropListLiveData observer, which starts the carousel and
        // the animations.
        eggyGameViewModel.propIntroduce();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start so the dialog stays at the bottom with the bottom slide animation.
        applyGravityStyle(GravityEnum.Bottom);
        setAnimationStyle(R.style.BottomDialogAnimation);
    }

    @Override
    public void buyHammer(String num) {
        // Callback from EggyBuyHammerDialog; the result arrives in the getHammerLiveData observer.
        eggyGameViewModel.buyHammer(num);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The fragment arguments go into ViewModelFactory, so they reach the view model.
        eggyGameViewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments())).get(EggyGameViewModel.class);
        eggyGameViewModel.getEggyGameLiveData().observe(this, new Observer<CommonParseModel<EggyGameModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<EggyGameModel> eggyGameModelCommonResult) {
                if (eggyGameModelCommonResult != null) {
                    if (eggyGameModelCommonResult.code == 200) {
                        // Html.fromHtml renders the number in the amber font color after the
                        // label.
                        tvHammerNum.setText(Html.fromHtml("锤子数量：" + "<font color= '#FFC400'>" + eggyGameModelCommonResult.data.getHammer() + "</font>"));
                        tvCoinNum.setText(Html.fromHtml("充值金额：" + "<font color= '#FFC400'>" + eggyGameModelCommonResult.data.getCoin() + "</font>"));
                        tvProgress.setText(String.valueOf(eggyGameModelCommonResult.data.getLuckvalue()));
                        setProcess(eggyGameModelCommonResult.data.getLuckvalue());
                    }
                }
            }
        });
        eggyGameViewModel.getSmashEggLiveData().observe(this, new Observer<CommonParseModel<EggyRewardModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<EggyRewardModel> eggyRewardModelCommonResult) {
                if (eggyRewardModelCommonResult != null) {
                    if (eggyRewardModelCommonResult.code == 200) {
                        // setProcess also writes tvProgress, so the luck value shown follows each
                        // smash.
                        setProcess(eggyRewardModelCommonResult.data.getLuck_value());
                        //更改用户锤子的数量
                        tvHammerNum.setText(Html.fromHtml("锤子数量：" + "<font color= '#FFC400'>" + eggyRewardModelCommonResult.data.getHammer_remain() + "</font>"));
                        if (eggyRewardTipDialog == null) {
                            eggyRewardTipDialog = new EggyRewardTipDialog();
                        }
                        // The award must be set before the animation starts, because the stop
                        // callback shows the dialog holding it.
                        eggyRewardTipDialog.setData(eggyRewardModelCommonResult.data.getAward());
                        smashAfterWebp.startAnimation();
                    } else {
                        // Non-200 results only show the server message here.
                        ToastUtil.show(getContext(), eggyRewardModelCommonResult.message);
                    }
                }
            }
        });
        eggyGameViewModel.getHammerLiveData().observe(this, new Observer<CommonParseModel<EggyHammerModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<EggyHammerModel> eggyHammerModelCommonResult) {
                if (eggyHammerModelCommonResult != null) {
                    if (eggyHammerModelCommonResult.code == 200) {
                        tvHammerNum.setText(Html.fromHtml("锤子数量：" + "<font color= '#FFC400'>" + eggyHammerModelCommonResult.data.getHammer() + "</font>"));
                        tvCoinNum.setText(Html.fromHtml("充值金额：" + "<font color= '#FFC400'>" + eggyHammerModelCommonResult.data.getCoin() + "</font>"));
                        // Plays only after a successful purchase, with the new hammer and coin
                        // counts already shown.
                        hammerDropWebp.startAnimation();
                    }
                }
            }
        });
        // Observed with the host activity as lifecycle owner, not this fragment.
        eggyGameViewModel.getShowToastLiveData().observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtil.showMessage(getContext(), s);
            }
        });
        eggyGameViewModel.getSmashFailLiveData().observe(getActivity(), new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Reopens smashing after a failed request, since no after-smash animation will run
                // to do it.
                isSmashing = false;
                rlSmashEgg.setEnabled(true);
            }
        });
        eggyGameViewModel.getPropListLiveData().observe(this, new Observer<CommonListResult<PropModel>>() {
            @Override
            public void onChanged(CommonListResult<PropModel> propModelCommonListResult) {
                // Each successful result refills the list, resets giftNum and starts the light,
                // the gift animator and the runnable.
                if (propModelCommonListResult.code == 200) {
                    propModelList.clear();
                    propModelList.addAll(propModelCommonListResult.data);
                    giftNum = propModelList.size();
                    showLightAnimator();
                    showGiftAnimator();
                    MainThreadHelper.postDelayed(runnable, 1500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tvBuyCoin:
                //跳转充值界面
                credit();
                // Recharge opens a separate activity, so this dialog closes itself.
                dismiss();
                break;
            case R.id.tvBuyHammer:
                if (eggyBuyHammerDialog == null) {
                    eggyBuyHammerDialog = new EggyBuyHammerDialog();
                }
                // Skips showing if the buy dialog is already added; the buy listener is attached
                // after show.
                if (!eggyBuyHammerDialog.isAdded()) {
                    eggyBuyHammerDialog.show(getChildFragmentManager(), "eggyBuyHammerDialog");
                    eggyBuyHammerDialog.setOnSmashEggAgainListen(this);
                }
                break;
            case R.id.btnSmash1:
                // Selecting a batch only records the count; the smash happens on rlSmashEgg.
                smashNum = "" + 1;
                resetButton();
                btnSmash1.setSelected(true);
                break;
            case R.id.btnSmash10:
                smashNum = "" + 10;
                resetButton();
                btnSmash10.setSelected(true);
                break;
            case R.id.btnSmash100:
                smashNum = "" + 100;
                resetButton();
                btnSmash100.setSelected(true);
                break;
            case R.id.emptyView:
                dismiss();
                break;
            case R.id.ivEggyQuestion:
                // Width and height go to EggyWebDialog.setLayoutParams; false means the page data
                // is not reloaded on close.
                showEggyWebDialog(300, 165, WebUrlConfig.INSTANCE.getBreakEggLuck(), false);
                break;
            case R.id.ivEggyRecode:
                showEggyWebDialog(300, 300, WebUrlConfig.INSTANCE.getBreakEggLog(), false);
                break;
            case R.id.ivEggyRule:
                showEggyWebDialog(300, 165, WebUrlConfig.INSTANCE.getBreakEggRule(), false);
                break;
            case R.id.ivExchangeHammer:
                // Passing true reloads hammer and coin counts through smashEggPage when the web
                // dialog closes.
                showEggyWebDialog(301, 300, WebUrlConfig.INSTANCE.getExchangeHammer(), true);
                break;
            case R.id.ivPropIntroduce:
                showEggyWebDialog(300, 300, WebUrlConfig.INSTANCE.getBreakEggIntroduce(), false);
                break;
            case R.id.ivYishi:
                showEggyWebDialog(327, 450, WebUrlConfig.INSTANCE.getYishi(), true);
                break;
            case R.id.rlSmashEgg:
                //砸蛋按钮
                if (TextUtils.isEmpty(smashNum)) {
                    ToastUtil.show(getContext(), "请选择砸蛋次数");
                    break;
                }
                if (!isSmashing) {
                    isSmashing = true;
                    // The button is disabled as well as flagged, so repeated taps do nothing until
                    // the cycle ends.
                    rlSmashEgg.setEnabled(false);
                    eggyGameViewModel.smashEgg(smashNum);
                    // Swaps the idle animation for the after-smash view; smashAfterWebp has
                    // auto-play off and starts only when the result arrives.
                    smashAfterWebp.setVisibility(View.VISIBLE);
                    smashBeforeWebp.setVisibility(View.GONE);
                } else {
                    ToastUtil.show(getContext(), "请稍后正在砸蛋中");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void credit() {
        WebTransportModel webTransportModel = new WebTransportModel();
        // The URL is the pay URL with the current user id added as the uid query parameter.
        webTransportModel.url = AppConfig.wxPayUrl + "?uid=" + UserInfoManager.INSTANCE.getUserIdtoString();
        webTransportModel.title = "充值";
        // Holds the value passed to setData, or null if setData was not called.
        webTransportModel.agentId = auid;
        if (!webTransportModel.url.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            // WebActivity gets the model as a Serializable under the key "msgBanner".
            bundle.putSerializable("msgBanner", webTransportModel);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    //重置按钮选择器
    private void resetButton() {
        btnSmash1.setSelected(false);
        btnSmash10.setSelected(false);
        btnSmash100.setSelected(false);
    }

    //设置进度条
    public void setProcess(int process) {
        // Luck is scaled to 0..1 from a 1000-point range; for example, 450 gives 0.45, and 1500
        // gives 1.5, which is clamped to 1.
        Double luckValue = process / 1000d;
        tvProgress.setText(String.valueOf(process));
        if (luckValue > 1) {
            luckValue = 1d;
        }
        if (luckValue == 1) {
            ivEnergyProgress.setImageResource(R.drawable.studio_icon_yellow_n);
        } else {
            ivEnergyProgress.setImageResource(R.drawable.studio_icon_purple_n);
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        ViewGroup.LayoutParams layoutParams = ivEnergySecondProgress.getLayoutParams();
        // The cover width is the unfilled share of the track; with a 700 px card and luck 0.45 it
        // is 0.55 × 700 = 385. getWidth returns 0 before layout, which would make the width 0.
        layoutParams.width = (int) ((1 - luckValue) * cardEnergySecondProgress.getWidth());
        ivEnergySecondProgress.setLayoutParams(layoutParams);
        ivEnergySecondProgress.requestLayout();
        //设置图标的位置
        setProcessIcon(layoutParams.width);
    }

    /***
     * 设置进度条图标的位置
     */
    private void setProcessIcon(int width) {
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) tvProgress.getLayoutParams());
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        //全屏的一半减去进度条的一半
        int progressWidth = (screenWidth - llProgress.getWidth()) / 2;
        // The margin is the left gap outside llProgress, plus the icon width, plus the filled
        // length (card width − width), minus 5dp. For example, screen 1080, llProgress 800, icon
        // 60, card 700, width 385 and 5dp = 15 px give 140 + 60 + 700 − 385 − 15 = 500.
        int endIconMarginRight = progressWidth + ivLuckIcon.getWidth() + cardEnergySecondProgress.getWidth() - width - ScreenUtils.dip2px(getContext(), 5);
        // The cast needs tvProgress to sit in a RelativeLayout; the top margin is fixed at 12.5dp,
        // and the right and bottom margins are zero.
        layoutParams.setMargins(endIconMarginRight, ScreenUtils.dip2px(getContext(), 12.5f), 0, 0);
        tvProgress.setLayoutParams(layoutParams);
        tvProgress.requestLayout();
    }

    //显示砸蛋相关的网页弹窗
    private void showEggyWebDialog(int width, int height, String url, boolean refresh) {
        // One web dialog is reused for every page; while it is added, further clicks are ignored
        // and its URL is not changed.
        if (eggyWebDialog == null) {
            eggyWebDialog = new EggyWebDialog();
        }
        if (!eggyWebDialog.isAdded()) {
            // Size, URL and the listener are set for each new show, so the latest click decides
            // all three.
            eggyWebDialog.setLayoutParams(width, height);
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = url;
            eggyWebDialog.setWebModel(webTransportModel);
            eggyWebDialog.show(getChildFragmentManager(), "eggyWebDialog");
            // Replaces any earlier dismiss listener; refresh is captured per show.
            eggyWebDialog.setOnDismissListener(new EggyWebDialog.OnDismissListener() {
                @Override
                public void onDialogDismiss() {
                    if (refresh) {
                        eggyGameViewModel.smashEggPage();
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Animators repeat forever, so they are cancelled here and set to null.
        if (lightAnimator != null) {
            lightAnimator.cancel();
            lightAnimator = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            // The child animators are cancelled along with the set before all three references are
            // dropped.
            giftXAnimator.cancel();
            giftYAnimator.cancel();
            animatorSet = null;
            giftXAnimator = null;
            giftYAnimator = null;
        }
        if (runnable != null) {
            // Removes the pending carousel post; without it, the runnable would keep reposting
            // itself after the dialog closes.
            MainThreadHelper.removeCallbacks(runnable);
        }
    }

    //显示礼物的动画
    private void showGiftAnimator() {
        // Scales the gift 1 → 1.5 → 1 over 1500 ms, the same period as the carousel, so each pulse
        // spans one prop.
        giftXAnimator = ObjectAnimator.ofFloat(ivEggyShowGift, "scaleX", 1, 1.5f, 1);
        giftYAnimator = ObjectAnimator.ofFloat(ivEggyShowGift, "scaleY", 1, 1.5f, 1);
        giftXAnimator.setDuration(1500);
        giftYAnimator.setDuration(1500);
        // -1 equals ValueAnimator.INFINITE, so the pulse runs until onDismiss cancels it.
        giftXAnimator.setRepeatCount(-1);
        giftYAnimator.setRepeatCount(-1);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(giftXAnimator, giftYAnimator);
        animatorSet.start();
    }

    //显示旋转灯
    private void showLightAnimator() {
        // One full turn every 1500 ms.
        lightAnimator = ObjectAnimator.ofFloat(ivEggyShowLight, "rotation", 0f, 360f);
        //设置动画时间
        lightAnimator.setDuration(1500);
        //设置动画无限次播放
        lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimator.start();
    }

    /**
     * Supplies the agentId that credit puts into the recharge page model; it must be called before
     * the recharge click to have any effect.
     */
    public void setData(String auid) {
        this.auid = auid;
    }

    //再砸一次点击触发此方法
    @Override
    public void smashEggAgain() {
        // Called from the reward tip dialog; it reuses the last chosen batch and, unlike the
        // rlSmashEgg click, leaves rlSmashEgg enabled, so only isSmashing blocks overlapping
        // smashes.
        if (!TextUtils.isEmpty(smashNum)) {
            if (!isSmashing) {
                isSmashing = true;
                // The view swap happens before the request, as in onClick, so the after-smash view
                // is ready when the result starts its animation.
                smashAfterWebp.setVisibility(View.VISIBLE);
                smashBeforeWebp.setVisibility(View.GONE);
                eggyGameViewModel.smashEgg(smashNum);
            } else {
                ToastUtil.show(getContext(), "请稍后正在砸蛋中");
            }
        }
    }
}
