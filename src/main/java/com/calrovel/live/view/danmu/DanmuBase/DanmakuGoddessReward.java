/*
 * Displays goddess reward banners one at a time in a RelativeLayout. showReward picks one of two
 * row layouts from the model's pick flag, fills HTML text, and plays a private clone of a template
 * animator set. That clone slides the row in from the right, holds it, then slides it left while
 * fading it. The clone's end callback posts removal of the row and a call to the registered
 * DanmakuActionInter, which lets a manager hand over the next model, and clears the public showing
 * flag. Text wider than 250 dp also scrolls within its TextView.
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
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.utils.ScreenUtils;

public class DanmakuGoddessReward<T> extends RelativeLayout {
    /**
     * True from the start of showReward until the set's end callback; DanmakuGoddessActionManager
     * dispatches only to views where it is false.
     */
    public boolean showing = false;
    private View danmuView;
    private AnimatorSet animatorSet;
    /**
     * The playing clone, held so reset can cancel it; null after reset.
     */
    private AnimatorSet runningAnimatorSet;
    private DanmakuActionInter danAction;
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator fadeAnimator;
    private int slideInDuration = 1000;
    private int fadeDuration = 1500;
    private int displayDuration = 6500;
    /**
     * Evaluated in declaration order: 6500 - 1000 = 5500 ms of text scroll.
     */
    private int scrollDuration = displayDuration - slideInDuration;

    public DanmakuGoddessReward(Context context) {
        super(context);
        initAnimators();
    }

    private void initAnimators() {
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(false);
        }
        //入场动画
        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setDuration(slideInDuration);
        slideInAnimator.setPropertyName("translationX");
        // In pixels: from 1300 px right of the resting place to 0 over 1000 ms.
        slideInAnimator.setFloatValues(1300f, 0);

        //出场动画
        slideOutAnimator = new ObjectAnimator();
        slideOutAnimator.setPropertyName("translationX");
        slideOutAnimator.setFloatValues(0f, -3000);
        // Exit and fade both last fadeDuration, 1500 ms here.
        slideOutAnimator.setDuration(fadeDuration);
        //慢慢消失
        fadeAnimator = new ObjectAnimator();
        fadeAnimator.setPropertyName("alpha");
        fadeAnimator.setFloatValues(1f, 0f);
        fadeAnimator.setDuration(fadeDuration);

        //入场后同时出场和消失
        animatorSet = new AnimatorSet();
        // Exit and fade run together after the slide-in; with the 6500 ms start delays a show
        // lasts about 1000 + 6500 + 1500 = 9000 ms.
        animatorSet.play(slideOutAnimator).with(fadeAnimator).after(slideInAnimator);

        slideOutAnimator.setStartDelay(displayDuration);
        fadeAnimator.setStartDelay(displayDuration);
    }

    /**
     * Cancelling a started set also fires onAnimationEnd, which clears showing and posts the row
     * removal and danAction callback.
     */
    public void reset() {
        if (runningAnimatorSet != null) {
            runningAnimatorSet.cancel();
            runningAnimatorSet = null;
        }

        if (danmuView != null) {
            danmuView.clearAnimation();
        }

        this.clearAnimation();
        removeAllViews();
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    /**
     * Expects a non-null model and an Activity context, since the end callback casts getContext().
     */
    public void showReward(GoddessDanmakuModel danmuModel) {
        showing = true;
        TextView t;
        // 0 selects the award layout showing getAward; any other value selects the pick layout
        // showing getSend_coin.
        if (danmuModel.getIsPickDanmaku() == 0) {
            danmuView = View.inflate(getContext(), R.layout.item_live_danmu_goddess, null);
            t = (TextView) danmuView.findViewById(R.id.tv_content);
            t.setText(Html.fromHtml("恭喜 " + "<font color='#FFCA00'>" + danmuModel.getNickname() + "</font>获得 " + "<font color='#FFCA00'>" + danmuModel.getGoddess_name() + "女神" + "</font> " + "的眷顾,收获" + "<font color='#FFCA00'>" + danmuModel.getAward() + "</font>" + "金币的奖励"));
        } else {
            danmuView = View.inflate(getContext(), R.layout.item_live_danmu_pick_goddess, null);
            t = (TextView) danmuView.findViewById(R.id.tv_content);
            t.setText(Html.fromHtml("恭喜 " + "<font color='#FFF451'>" + danmuModel.getNickname() + "</font>pick " + "<font color='#FFF451'>" + danmuModel.getGoddess_name() + "女神" + "</font>" + " 获得" + "<font color='#FFF451'>" + danmuModel.getSend_coin() + "</font>" + "金币奖励"));
        }
        addView(danmuView);
        // Text width in pixels versus 250 dp in pixels; at density 2 the limit is 500 px, so a 640
        // px line scrolls.
        final float ts = t.getPaint().measureText(t.getText().toString());
        final float screenWidth = ScreenUtils.dp2px(getContext(), 250);
        // Cloning gives this show its own animators targeting only the new row.
        runningAnimatorSet = animatorSet.clone();
        runningAnimatorSet.setTarget(danmuView);
        // t is assigned in two branches, so a final copy is taken for the listener to capture.
        final TextView finalT = t;
        runningAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                danmuView.setAlpha(1);
                danmuView.setTranslationX(0);
                if (ts > screenWidth) {
                    startTextScroll(finalT, ts);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // isDestroyed requires API 17; below it, or after the Activity is destroyed, the
                // row is not removed and no finish callback is sent, though showing is still
                // cleared.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!((Activity) getContext()).isDestroyed()) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                danmuView.clearAnimation();
                                removeView(danmuView);
                                if (danAction != null) {
                                    danAction.onDanmuFinished();
                                }
                            }
                        });
                    }
                }
                // Cleared immediately, before the posted removal runs.
                showing = false;
            }
        });
        runningAnimatorSet.start();
    }


    public DanmakuGoddessReward(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public DanmakuGoddessReward(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    /**
     * Scrolls the text left by its full width over 5500 ms, beginning 1000 ms in when the slide-in
     * ends; it finishes at 6500 ms, a second before the exit starts at 7500 ms.
     */
    private void startTextScroll(TextView textView, float textLength) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0f, -textLength, 0f, 0f);
        mTranslateAnimation.setDuration(scrollDuration);
        mTranslateAnimation.setRepeatCount(0);
        mTranslateAnimation.setStartOffset(1000);

        //给动画设置事件监听
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fill-after, the text jumps back to its start when the scroll ends.
                animation.cancel();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(mTranslateAnimation);
    }

    /**
     * Same posted removal and callback as the end listener, with a null check on danmuView; needs
     * API 17 and an Activity context.
     */
    public void onDanmuFinished() {
        if (Build.VERSION.SDK_INT >= 17) {
            if (!((Activity) getContext()).isDestroyed()) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (danmuView != null) {
                            danmuView.clearAnimation();
                            removeView(danmuView);
                        }

                        if (danAction != null) {
                            danAction.onDanmuFinished();
                        }

                    }
                });
            }
        }
    }

}
