/*
 * A RelativeLayout lane that shows one treasure-reward message at a time. show builds an
 * HTML-coloured message, clones a prepared animator set onto the inflated view and starts it: the
 * view slides in from the right, holds, then slides left while fading out. Long text also scrolls
 * inside the view during the hold. When the set ends, busy is cleared and both the view's removal
 * and danAction.onDanmuFinished are posted to a Handler, so a manager can hand over the next
 * model.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.EggyDanmakuModel;
import com.calrovel.live.utils.ScreenUtils;

public class DanmakuEggyReward<T> extends RelativeLayout  {

    private View contentView;
    private DanmakuActionInter danAction;
    public boolean busy = false;
    private AnimatorSet showAnimatorSet; // 显示动画
    private AnimatorSet runningSet;
    private ObjectAnimator slideInAnimator; // 渐入动画
    private ObjectAnimator slideOutAnimator; // 渐出动画
    private ObjectAnimator fadeOutAnimator; // 渐出动画
    /**
     * Durations are in milliseconds; scrollDuration is totalDuration minus slideInDuration, which
     * gives 5500 ms.
     */
    private int slideInDuration = 1000;
    private int slideOutDuration = 1500;
    private int totalDuration = 6500;
    private int scrollDuration = totalDuration - slideInDuration;

    public DanmakuEggyReward(Context context) {
        super(context);
        initAnimators();
    }

    private void initAnimators() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
        // 进入动画
        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setDuration(slideInDuration);
        slideInAnimator.setPropertyName("translationX");
        // translationX starts 1300 px to the right of the resting position and ends at 0; the
        // slide-out then moves it to -3000 px.
        slideInAnimator.setFloatValues(1300, 0);
        // 退出动画
        slideOutAnimator = new ObjectAnimator();
        slideOutAnimator.setPropertyName("translationX");
        slideOutAnimator.setFloatValues(0, -3000);
        slideOutAnimator.setDuration(slideOutDuration);

        fadeOutAnimator = new ObjectAnimator();
        fadeOutAnimator.setPropertyName("alpha");
        fadeOutAnimator.setFloatValues(1, 0);
        fadeOutAnimator.setDuration(slideOutDuration);

        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.play(slideOutAnimator).with(fadeOutAnimator).after(slideInAnimator);
        // Slide-out and fade run together after the slide-in, each delayed by totalDuration: the
        // view slides in from 0 to 1000 ms, holds until 7500 ms, then moves out and fades until
        // 9000 ms.
        slideOutAnimator.setStartDelay(totalDuration);
        fadeOutAnimator.setStartDelay(totalDuration);

    }


    /**
     * Cancelling the set also fires its end listener, which clears busy and posts the removal and
     * notification. busy is not reset directly here.
     */
    public void clearAnimations() {
        if(runningSet != null) {
            runningSet.cancel();
            runningSet = null;
        }
        if(contentView != null) {
            contentView.clearAnimation();
        }
        clearAnimation();
        removeAllViews();
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    public DanmakuEggyReward(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAnimators();
    }

    public void show(EggyDanmakuModel message) {

        // Set before anything else, so later dispatches skip this lane until the set ends.
        busy = true;

        contentView = View.inflate(getContext(), R.layout.item_live_danmu_eggy, null);
        addView(contentView);
        TextView tvContentView = contentView.findViewById(R.id.tv_content);

        final String messageHtml = "恭喜 <font color='#FFCA00'>" + message.getNickname() +
                "</font>从寻宝获得价值 <font color='#FFCA00'>" + message.getGrab_coin() + "</font> 金币的" +
                "<font color='#FFCA00'>" + message.getProp() + "</font>";
        // The three values are rendered in the highlight colour; the width below is measured on
        // the displayed text without the tags.
        tvContentView.setText(Html.fromHtml(messageHtml));

        final float textWidth = tvContentView.getPaint().measureText(tvContentView.getText().toString());
        // Text wider than 250 dp is scrolled during the hold phase.
        final float threshold = ScreenUtils.dp2px(getContext(), 250);

        // Each show works on its own clone, so the template keeps no target or listener, and
        // clearAnimations can cancel exactly this run.
        runningSet = showAnimatorSet.clone();

        runningSet.setTarget(contentView);
        runningSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);


                //当前弹幕移除、弹幕通道异步展示下一条弹幕
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) getContext()).isDestroyed()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            contentView.clearAnimation();
                            removeView(contentView);
                            //通知弹幕动作管理者
                            if (danAction != null) {
                                danAction.onDanmuFinished();
                            }
                        }
                    });
                }
                // busy is cleared synchronously while removal and notification run later, so the
                // manager's dispatch sees the lane as idle. Below API 17, or with a destroyed
                // Activity, only busy is cleared.
                busy = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The view starts fully visible and unshifted before the animators take over.
                contentView.setAlpha(1);
                contentView.setTranslationX(0);

                if(textWidth > threshold) { // 需要滚动展示

                    scrollText(tvContentView, textWidth);
                }
            }
        });
        runningSet.start();


    }

    public DanmakuEggyReward(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAnimators();
    }

    private void scrollText(TextView contentView,float textWidth) {

        // The text moves left by its own width over 5500 ms, starting 1500 ms after the set
        // starts, so it ends at 7000 ms, before the slide-out at 7500 ms. Without fill-after, the
        // text returns to its start position when this animation ends.
        Animation animation = new TranslateAnimation(0,-textWidth,0,0);
        animation.setDuration(scrollDuration);
        animation.setRepeatCount(0);
        animation.setStartOffset(1500);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contentView.startAnimation(animation);
    }

    /**
     * 动画结束后，移除当前布局
     */
    public void onRewardFinished() {
        // Performs the same posted removal and notification as the end listener but leaves busy
        // untouched; it acts only at API 17 or later with a live Activity context.
        if (Build.VERSION.SDK_INT >= 17 && !((Activity) getContext()).isDestroyed()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (contentView != null) {
                        contentView.clearAnimation();
                        //在动画结束后，将view移除
                        removeView(contentView);
                    }
                    //通知弹幕动作管理者
                    if (danAction != null) {
                        danAction.onDanmuFinished();
                    }
                }
            });
        }
    }
}
