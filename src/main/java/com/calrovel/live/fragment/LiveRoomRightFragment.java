/*
 * Drives the right-hand overlay of a live room: a banner carousel, a PK race countdown, a
 * free-gift grab widget, a red-envelope badge and a fans check-in animation. The host screen feeds
 * data in through public setters and hears back through OnLiveRoomRightListener. The free gift
 * runs in a loop: setFreeGrabData starts a countdown, the send button is enabled when it ends,
 * each tap asks the view model to buy a grab, and each buy result lowers the remaining count until
 * it reaches zero and the view model is asked about the next round. Two CountDownTimers are held
 * in fields and are cancelled in onDestroy.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.TimeUtil;
import com.calrovel.live.R;
import com.calrovel.live.adapter.ImagePagerAdapter;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.dialog.PKTopRaceTipsDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.dialog.redenvelope.RedEnvelopeDialog;
import com.calrovel.live.room.viewmodel.FreeGiftViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.CarouselViewPager;
import com.calrovel.live.view.CircleProgressBarView;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.bean.BuyFreeGrabModel;
import com.galmeto.base.bean.FansCheckMsgModel;
import com.galmeto.base.bean.GetFreeGrabModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.RedEnvelopeInfoModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.BannerModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.Utility;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LiveRoomRightFragment extends com.galmeto.base.BaseFragment<FreeGiftViewModel> implements View.OnClickListener, RedEnvelopeDialog.OnRedEnvelopeListen {

    private TextView raceTimeText;
    private LinearLayout freeGiftLayout;
    private CircleProgressBarView progressBar;
    private ImageView sendGiftButton;
    private TextView tipsText, countText;
    private FrameLayout redEnvelopeLayout;
    private TextView redEnvelopeTimeText;
    private SimpleWebpView fansCheckWebp;
    private TextView fansNameText, fansRankText;
    private FrameLayout fansCheckLayout;
    private PKTopRaceTipsDialog pkTipsDialog;
    /**
     * Gets gift-send and red-envelope events. When it is null, buy results still lower the count,
     * but no animation is sent and sendCount does not change.
     */
    public OnLiveRoomRightListener listener;


    /**
     * Null whenever no race countdown is running; startRaceTimer relies on that to refuse a second
     * start.
     */
    private CountDownTimer raceTimer;

    /**
     * Starts the race countdown only if none is active, so a call while one runs is ignored along
     * with its new duration. Each tick shows whole seconds left, rounded down: 59,500 ms shows as
     * 59. On finish the timer clears itself and hides the label, which lets the next showRaceTimer
     * call start a fresh one.
     */
    private void startRaceTimer(int millis) {
        if (raceTimer == null) {
            raceTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int time = (int) (millisUntilFinished / 1000);
                    raceTimeText.setText(TimeUtil.formatTime(time));
                }

                @Override
                public void onFinish() {
                    raceTimer.cancel();
                    raceTimer = null;
                    raceTimeText.setVisibility(View.GONE);
                }
            };

            raceTimer.start();
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_lunbo;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void observeLiveData() {
        // Result of a free-gift buy. On success the remaining count drops by one and, if a
        // listener is set, an animation model is built from this buy result and the current
        // sendCount.
        viewModel.getBuyFreeGrabLiveData().observe(this, liveDataModel -> {
            if (null != liveDataModel && liveDataModel.code == 200) {
                buyGrabModel = (BuyFreeGrabModel) liveDataModel.data;
                remainCount--;
                if (null != listener) {
                    listener.afterSendFreeGift(false, buildGiftAnimation());
                    // sendCount groups taps into a combo. The first send, at count 1, schedules a
                    // reset to 1 five seconds later, and every send raises the count. Example:
                    // three buys within 5 s carry counts 1, 2 and 3 in their animations, and the
                    // first buy after the reset starts again at 1.
                    if (sendCount == 1) {
                        MainThreadHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendCount = 1;
                            }
                        }, 5000);
                    }
                    sendCount++;
                }
                // At zero the button is disabled and the view model is asked whether another grab
                // round is allowed; its answer arrives through getFreeGrabLiveData below. A count
                // below zero changes nothing on screen.
                if (remainCount == 0) {
                    tipsText.setText("剩余" + remainCount + "次");
                    viewModel.iscanbuyfreegrab();
                    sendGiftButton.setEnabled(false);

                } else if (remainCount > 0) {
                    tipsText.setText("剩余" + remainCount + "次");
                }
            }
        });

        // Answer to iscanbuyfreegrab. When a new round is allowed, the stored grab model, seconds
        // and count are replaced and the countdown restarts with the multiplier label hidden.
        // Otherwise the listener is called with true and no animation model.
        viewModel.getFreeGrabLiveData().observe(this, liveDataModel -> {
            if (null != liveDataModel && liveDataModel.code == 200) {
                if (((GetFreeGrabModel) liveDataModel.data).isIscangive()) {
                    freeGrabModel = (GetFreeGrabModel) liveDataModel.data;
                    remainSeconds = freeGrabModel.getTime_remain();
                    remainCount = freeGrabModel.getNum_remain();
                    countText.setVisibility(View.GONE);
                    startGrabCountdown(remainSeconds);
                } else {
                    if (null != listener) {
                        listener.afterSendFreeGift(true, null);
                    }
                }
            }
        });
    }

    @Override
    protected void initView(View inflate) {
        carouselViewPager = inflate.findViewById(R.id.id_viewpager);
        raceTimeText = inflate.findViewById(R.id.tvPKRaceTime);
        freeGiftLayout = inflate.findViewById(R.id.llFreeGift);
        progressBar = inflate.findViewById(R.id.myProgressBar);
        sendGiftButton = inflate.findViewById(R.id.ivSendFreeGift);
        tipsText = inflate.findViewById(R.id.tvTips);
        countText = inflate.findViewById(R.id.tvCount);
        redEnvelopeLayout = inflate.findViewById(R.id.flRedEnvelope);
        redEnvelopeTimeText = inflate.findViewById(R.id.tvRedEnvelopTime);

        fansCheckWebp = inflate.findViewById(R.id.fansCheckWebp);
        fansNameText = inflate.findViewById(R.id.tvFansCheck1);
        fansRankText = inflate.findViewById(R.id.tvFansCheck2);
        fansCheckLayout = inflate.findViewById(R.id.lfFansCheck);

        // The button starts disabled. It is enabled only when the grab countdown finishes or when
        // refreshFreeGift finds no time left.
        sendGiftButton.setEnabled(false);
        sendGiftButton.setOnClickListener(this);
        raceTimeText.setOnClickListener(this);
        redEnvelopeLayout.setOnClickListener(this);
        // The ring's background colour is transparent, so only the filled part of the progress
        // shows.
        progressBar.setColors(getResources().getColor(R.color.transparent), getResources().getColor(R.color.color_EED29F));
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.flRedEnvelope) {
            showRedEnvelopeDialog();

        } else if (id == R.id.ivSendFreeGift) {
            // Needs setFreeGrabData to have supplied both the grab model and the live model. The
            // button can only be enabled after a grab model has been stored, but liveModel is not
            // checked here.
            viewModel.buyfreegrab(liveModel.getHost().getUid(),
                    freeGrabModel.getGrabid(),
                    freeGrabModel.getMulticlick(),
                    freeGrabModel.getRound()
            );
        } else if (id == R.id.tvPKRaceTime) {
            // One tips dialog is reused. The isAdded check stops a second show while it is
            // attached, and its text is refreshed from raceTipsText on each show.
            if (pkTipsDialog == null) {
                pkTipsDialog = new PKTopRaceTipsDialog();
            }
            if (!pkTipsDialog.isAdded()) {
                pkTipsDialog.setData(" ", raceTipsText);
                pkTipsDialog.show(getChildFragmentManager(), "pkTopRaceTipsDialog");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled here so their tick and finish callbacks stop writing to the
        // views once the fragment is destroyed.
        if (raceTimer != null) {
            raceTimer.cancel();
            raceTimer = null;
        }
        if (grabTimer != null) {
            grabTimer.cancel();
            grabTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private CarouselViewPager carouselViewPager;//轮播图
    private ArrayList<BannerModel> bannerList = new ArrayList<>();

    private String raceTipsText = "";
    /**
     * Scale of the progress ring in seconds. Progress is maxProgress minus the seconds left, so
     * 450 s left on the default 600 shows 150 of 600.
     */
    private int maxProgress = 600;
    /**
     * Seconds left before the red-envelope badge hides. It is set from the envelope info and
     * lowered only by tickRedPackCountdown.
     */
    private int redPackCountdown = 0;
    private RedEnvelopeInfoModel redEnvelopeInfo;
    private RedEnvelopeDialog redEnvelopeDialog;

    /**
     * Reuses one dialog instance and gives it this fragment as listener and the latest envelope
     * info each time it is shown. Nothing happens if it is already added.
     */
    public synchronized void showRedEnvelopeDialog() {
        if (redEnvelopeDialog == null) {
            redEnvelopeDialog = new RedEnvelopeDialog();
        }
        if (!redEnvelopeDialog.isAdded()) {
            redEnvelopeDialog.setOnRedEnvelopeListen(this);
            redEnvelopeDialog.setData(redEnvelopeInfo);
            redEnvelopeDialog.show(getSupportFM());
        }
    }

    @Override
    public void redEnvelopeOpened(String red) {
        // The badge is hidden and the event forwarded only when a listener is set; without one,
        // opening the envelope leaves the badge on screen.
        if (listener != null) {
            redEnvelopeLayout.setVisibility(View.GONE);
            listener.afterOpenRedEnvelope(red);
        }
    }

    public interface OnLiveRoomRightListener {
        void afterSendFreeGift(Boolean canBeGrabed, GiftAnimationModel giftAnimation);

        void afterOpenRedEnvelope(String reaEnvelope);
    }

    public void setCarouselVisible(boolean isVisible) {
        if (carouselViewPager != null) {
            carouselViewPager.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Lowers the countdown by one on each call and shows it with a seconds suffix. From 3, three
     * calls show 2, 1 and 0, and the last call hides the badge. At 0 or below, calls do nothing.
     */
    public void tickRedPackCountdown() {
        if (redPackCountdown > 0) {
            redPackCountdown--;
            redEnvelopeTimeText.setText(redPackCountdown + "S后消失");
            if (redPackCountdown == 0) {
                redEnvelopeLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setRaceTimeVisible(boolean isVisible) {
        if (raceTimeText != null) {
            raceTimeText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private int remainSeconds;
    private int remainCount;
    private CountDownTimer grabTimer;

    /**
     * Counts down second*1000 ms in one-second ticks, showing the time left and filling the ring.
     * refreshFreeGift clears any previous timer through setFreeGiftVisible before it calls this.
     */
    private void startGrabCountdown(int second) {
        grabTimer = new CountDownTimer(1000L * second, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tipsText.setText(Utility.secToTime2(millisUntilFinished / 1000));
                // The cast applies to millisUntilFinished before the division, and the result is
                // subtracted from maxProgress: with 120,400 ms left and the default 600, progress
                // becomes 600 - 120 = 480.
                progressBar.setProgress(maxProgress - (int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // At zero the grab becomes available: the button is enabled, the remaining count
                // is shown, the ring is full, and the multiplier label reads X followed by
                // multiclick.
                sendGiftButton.setEnabled(true);
                tipsText.setText("剩余" + remainCount + "次");
                progressBar.setProgress(maxProgress);
                countText.setVisibility(View.VISIBLE);
                countText.setText("X" + freeGrabModel.getMulticlick());
                cancel();
            }
        };

        grabTimer.start();
    }

    private void showRaceTimer(int second) {
        // Zero or negative time starts nothing and leaves the race label's visibility as it was.
        if (second > 0) {
            raceTimeText.setVisibility(View.VISIBLE);
            startRaceTimer(second * 1000);
        }
    }

    public void setRedEnvelopeInfo(RedEnvelopeInfoModel info) {
        this.redEnvelopeInfo = info;
        if (redEnvelopeInfo != null) {
            //更新红包数据
            updateRedEnvelope();
        }
    }

    private void updateRedEnvelope() {
        // Zero leaves the badge's visibility unchanged rather than hiding it. Any other value
        // shows the badge and becomes the countdown that tickRedPackCountdown lowers.
        redPackCountdown = redEnvelopeInfo.getGoddessRedPack();
        if (redPackCountdown != 0) {
            redEnvelopeLayout.setVisibility(View.VISIBLE);
        }
    }

    private GetFreeGrabModel freeGrabModel;
    private LiveModel liveModel;

    /**
     * A null grab model is stored as null and the free-gift area is not hidden; only a non-null
     * one refreshes the widget. The live model supplies the host uid used when buying and the host
     * details used when animating.
     */
    public void setFreeGrabData(GetFreeGrabModel grabModel, LiveModel live) {
        this.freeGrabModel = grabModel;
        this.liveModel = live;
        if (freeGrabModel != null) {
            refreshFreeGift();
        }
    }

    private void refreshFreeGift() {
        // Each round starts as a fresh combo. Through setFreeGiftVisible, this also cancels any
        // running grab timer before a new one can start.
        sendCount = 1;
        setFreeGiftVisible(true);
        remainSeconds = freeGrabModel.getTime_remain();
        remainCount = freeGrabModel.getNum_remain();
        progressBar.setMax(maxProgress);
        progressBar.setProgress(maxProgress - remainSeconds);
        GlideHelper.loadImage(sendGiftButton, freeGrabModel.getImg());
        // With no time left the gift is ready at once; otherwise the countdown runs and enables
        // the button when it finishes. Example: time_remain 0 and num_remain 5 show 5 remaining
        // with the button enabled and no countdown.
        if (remainSeconds == 0) {
            sendGiftButton.setEnabled(true);
            tipsText.setText("剩余" + remainCount + "次");
            countText.setVisibility(View.VISIBLE);
            countText.setText("X" + freeGrabModel.getMulticlick());

        } else {
            countText.setVisibility(View.GONE);
            startGrabCountdown(remainSeconds);
        }
    }

    /**
     * Both showing and hiding cancel the grab timer, so a hidden widget stops counting down and
     * refreshFreeGift starts from a clean state.
     */
    public void setFreeGiftVisible(boolean isVisible) {
        if (freeGiftLayout != null) {
            freeGiftLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (grabTimer != null) {
            grabTimer.cancel();
            grabTimer = null;
        }
    }

    /**
     * Does nothing before initView has bound the carousel. Otherwise the list is copied into
     * bannerList and the carousel is rebuilt with a new adapter.
     */
    public void setBanners(List<BannerModel> banners, String agentId) {
        if (carouselViewPager != null) {
            bannerList.clear();
            bannerList.addAll(banners);
            initCarousel(bannerList, agentId);
        }
    }

    public void setPkRaceInfo(String raceTips, int time) {
        this.raceTipsText = raceTips;
        showRaceTimer(time);
    }

    public void showFansCheck(FansCheckMsgModel fansCheckMsgModel) {
        if (fansCheckLayout != null) {
            fansCheckLayout.setVisibility(View.VISIBLE);
            fansCheckWebp.setWebpResource(R.drawable.fans_group_check);
            fansCheckWebp.setAutoPlay(true);
            // The current user sees only their own rank, with the name left blank; for anyone
            // else, the nickname is shown with their rank.
            if (fansCheckMsgModel.getMsg().getUid() == UserInfoManager.INSTANCE.getUserId()) {
                fansNameText.setText("");
                fansRankText.setText(String.format("打卡成功，今日第%s名哦～", fansCheckMsgModel.getMsg().getRank()));

            } else {
                fansNameText.setText(fansCheckMsgModel.getMsg().getNickname());
                fansRankText.setText(String.format("成为今日打卡第%s名", fansCheckMsgModel.getMsg().getRank()));
            }

            // The check-in panel stays visible until the animation stops, then hides itself.
            fansCheckWebp.setWebpPlayListener(new SimpleWebpView.WebpPlayListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                    fansCheckLayout.setVisibility(View.GONE);
                }
            });

        }
    }

    private void initCarousel(ArrayList<BannerModel> bannerBeanList, String agentId) {
        // A banner tap opens the in-room web dialog with the banner's link, title and agentId. A
        // banner whose href is empty opens nothing.
        ImagePagerAdapter imageAdapter = new ImagePagerAdapter(getContext(), carouselViewPager, bannerBeanList, bannerModel -> {
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = bannerModel.getHref();
            webTransportModel.title = bannerModel.getTitle();
            webTransportModel.agentId = agentId;
            if (!webTransportModel.url.isEmpty()) {
                showWebDialog(webTransportModel);

            }
        });
        carouselViewPager.setOffscreenPageLimit(3);//并设置ViewPager的缓存宽度
        carouselViewPager.setAdapter(imageAdapter);//设置适配器
        carouselViewPager.setTimeOut(3);
        carouselViewPager.setPageTransformer(true, null);//设置 viewPager 轮播切换动画
        carouselViewPager.setHasData(true);
        carouselViewPager.startAutoPlay();
    }

    private WebBottomFragmentDialog webDialog;

    /**
     * Keeps one web dialog, whose layout is set only when it is created. Each show swaps in the
     * new model, and a tap while the dialog is added is ignored, so the page already open stays
     * open.
     */
    public synchronized void showWebDialog(WebTransportModel webTransportModel) {
        if (webDialog == null) {
            webDialog = new WebBottomFragmentDialog();
            webDialog.setLayout(R.layout.dialog_fragment_liveroom_web);
        }
        if (!webDialog.isAdded()) {
            webDialog.setWebModel(webTransportModel);
            webDialog.show(getChildFragmentManager());
        }
    }

    public void setOnLiveRoomRightListener(OnLiveRoomRightListener listener) {
        this.listener = listener;
    }

    /**
     * Combo counter for free-gift sends. refreshFreeGift and the 5-second reset in the buy
     * observer set it back to 1, and buildGiftAnimation reads it.
     */
    int sendCount;
    /**
     * Last successful buy result; buildGiftAnimation reads its multiplier, coin balance and
     * messages.
     */
    private BuyFreeGrabModel buyGrabModel;

    /**
     * Builds an animation model from the stored grab model and buy result, so it needs
     * setFreeGrabData and a successful buy first. The shown multiplier is sendCount times the
     * buy's mutil, and the numeric count passed on is sendCount times multiclick: on the third
     * send of a combo with mutil 1 and multiclick 10, these are 3 and 30.
     */
    private GiftAnimationModel buildGiftAnimation() {
        //构造假的动画礼物model
        GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
        giftAnimationModel.setCid(freeGrabModel.getCid());
        GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
        dataBean.setMutil(String.valueOf(sendCount * buyGrabModel.getMutil()));
        dataBean.setRemainCoins(buyGrabModel.getRemainCoins());
        dataBean.setAnnounce(buyGrabModel.getAnnounce());
        dataBean.setShowMsg(buyGrabModel.getShowMsg());
        GiftModel giftModel = new GiftModel();
        giftModel.setId(String.valueOf(freeGrabModel.getGrabid()));
        giftModel.setCid(String.valueOf(freeGrabModel.getCid()));
        giftModel.setImg(freeGrabModel.getImg());
        giftModel.setPrice(String.valueOf(freeGrabModel.getPrice()));
        // Charge, luck and multi-click fields are filled with the string 0 for this locally built
        // gift.
        giftModel.setCharge_assign("0");
        giftModel.setIs_luck("0");
        giftModel.setName(freeGrabModel.getName());
        giftModel.setComment(freeGrabModel.getComment());
        giftModel.setMulti_click("0");
        return giftAnimationModel.makeGiftAnimationModel(dataBean, giftModel,
                liveModel.getHost().getUsername(),
                liveModel.getHost().getUid(),
                UserInfoManager.INSTANCE.getUserInfo(),
                String.valueOf(freeGrabModel.getMulticlick()), sendCount * freeGrabModel.getMulticlick(), 1);
    }
}
