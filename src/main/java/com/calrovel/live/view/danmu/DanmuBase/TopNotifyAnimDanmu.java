/*
 * Shows one gift or prize notice at a time as a banner that slides in from the right, holds, then
 * slides left while fading out, and scrolls its text sideways during the hold when the text is
 * wider than 250dp. initAnimators builds a template AnimatorSet once, and each show call inflates
 * a fresh child view, clones the template onto it and starts the clone. When the clone ends,
 * isShowing drops to false and a posted task removes the child and calls the registered
 * DanmakuActionInter, so a queue can hand over the next notice. reset and dismiss tear down the
 * current child early.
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
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.utils.ScreenUtils;

public class TopNotifyAnimDanmu<T> extends RelativeLayout{


    /**
     * Template animators that are never started directly; show runs clones of animatorSet and
     * keeps the clone in runningSet so reset can cancel it.
     */
    private ObjectAnimator slideInAnimator, slideOutAnimator, fadeAnimator;
    private AnimatorSet animatorSet, runningSet ;
    /**
     * Read by the manager to pick idle views; show sets it true and the end of the running set
     * sets it false.
     */
    public boolean isShowing = false ;//是否正在展示

    private View contentView ;
    private DanmakuActionInter danmakuAction;

    /** 进入动画持续 */
    private int slideInDuration = 1000;
    /** 滑出开始延迟 */
    private int startDelay = 4000;
    /** 滚动时间 - 比如广播文字很长,根据这个时间滚动完全展示 */
    private int scrollDuration = startDelay - slideInDuration;
    /** 滑动时间,淡出时间 相同 */
    private int slideOutDuration = 800;


    public TopNotifyAnimDanmu(Context context){
        super(context);
        initAnimators();
    }

    private void initAnimators(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setClipToOutline(false);
        }

        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setDuration(slideInDuration);
        slideInAnimator.setPropertyName("translationX");
        slideInAnimator.setFloatValues(1300, 0);


        slideOutAnimator = new ObjectAnimator();
        slideOutAnimator.setPropertyName("translationX");
        slideOutAnimator.setFloatValues( 0,-3000);
        slideOutAnimator.setDuration(slideOutDuration);

        //渐隐
        fadeAnimator = new ObjectAnimator();
        fadeAnimator.setPropertyName("alpha");
        fadeAnimator.setFloatValues(1f, 0f);
        fadeAnimator.setDuration(slideOutDuration);

        animatorSet = new AnimatorSet();
        // Slide-in plays first, then slide-out and fade together; with their 4000 ms start delays
        // the banner rests for 4 s, so one run lasts about 1000 + 4000 + 800 = 5800 ms.
        animatorSet.play(slideOutAnimator).with(fadeAnimator).after(slideInAnimator);
        // The delays are set on the template, and the clones made later in show copy them.
        slideOutAnimator.setStartDelay(startDelay);
        fadeAnimator.setStartDelay(startDelay);

    }

    public void reset() {
        if(runningSet != null){
            // Cancelling a started set reports an end to its listeners, so the end handler in show
            // still clears isShowing and posts the removal; nulling the field stops a second reset
            // from cancelling again.
            runningSet.cancel();
            runningSet =  null ;
        }
        if(contentView != null){
            contentView.clearAnimation();
        }
        clearAnimation();
        removeAllViews();
    }


    /**
     * 设置动画监听器
     */
    public void setDanAction(DanmakuActionInter danmakuAction){
        this.danmakuAction = danmakuAction;
    }


    public void show(AllWorldModel model) {
        isShowing = true ;
        // A new child is inflated on each call, so the previous one must already have been removed
        // by the end handler, reset or dismiss, or both stay in the layout.
        contentView = View.inflate(getContext(),R.layout.item_translate_danmu,null);
        addView(contentView);

        TextView tvContent = contentView.findViewById(R.id.tv_content) ;

        if (model.getType() == 1) {
            tvContent.setText(Html.fromHtml( model.getNickname() + "送出 <font color='#ffffff'>"+ model.getContents().getGrab()+ "</font>给 <font color='#ffffff'>"+ model.getContents().getAnchor()+ "</font>"));
        }else{
            tvContent.setText(Html.fromHtml("恭喜 <font color='#ffffff'>"+model.getNickname()+"</font> 送出 <font color='#ffffff'>"+ model.getContents().getGrab()+ "</font> 中得 <font color='#ffffff'>"+ model.getContents().getMutil()+ "</font> 倍大奖"));
        }

        // Measures the plain text left after the HTML tags are parsed, in pixels at the TextView's
        // text size; for example, 900 px of text against 250dp, which is 750 px at density 3,
        // triggers the scroll.
        final float textWidth =  tvContent.getPaint().measureText(tvContent.getText().toString());
        //弹幕View长度
        final float dmWidth = ScreenUtils.dp2px(getContext(),250);

        // Cloning gives each notice its own animators, so the template keeps no target or listener
        // between shows.
        runningSet = animatorSet.clone();
        runningSet.setTarget(contentView);
        runningSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // The context must be an Activity, or the cast throws; removal is skipped once
                    // the Activity is destroyed, and below API 17 nothing is removed or reported.
                    if (!((Activity) getContext()).isDestroyed()){
                        // Posting defers the child removal until after the animator callback has
                        // returned, instead of changing children inside it.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                contentView.clearAnimation();
                                removeView(contentView);

                                if (danmakuAction!=null){
                                    danmakuAction.onDanmuFinished();
                                }
                            }
                        });
                    }
                }

                // Set at once, before the posted task runs, so when onDanmuFinished triggers the
                // next dispatch this view already counts as idle.
                isShowing = false ;
            }


            @Override
            public void onAnimationStart(Animator animation) {
                contentView.setAlpha(1);
                contentView.setTranslationX(0);
                if (textWidth>dmWidth){
                    startTextScroll(tvContent,textWidth);
                }
            }
        });
        runningSet.start();

    }




    public TopNotifyAnimDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }


    ////////////////////////////////////////////通知内容滚动/////////////////////////////////////////////////////////////////

    /**
     * 开始滚动
     */
    private void startTextScroll(final TextView textView, final float textWidth) {
        // Moves the text left by its own width over scrollDuration, starting 1000 ms after the set
        // starts, which is when slide-in ends; for example, a 900 px text travels 900 px in 3000
        // ms.
        Animation textAnimation = new TranslateAnimation(0, -textWidth, 0, 0);
        textAnimation.setDuration(scrollDuration);
        textAnimation.setRepeatCount(0);
        textAnimation.setStartOffset(1000);
        textAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
              animation.cancel();
            }
        });

        textView.startAnimation(textAnimation);
    }

    /**
     * 手动调用结束移除View
     */
    public void dismiss() {
        // Uses the same Activity cast and destroyed check as the end handler, but it does not
        // cancel runningSet or change isShowing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!((Activity) getContext()).isDestroyed()){
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (contentView != null) {
                            contentView.clearAnimation();
                            removeView(contentView);
                        }
                        if (danmakuAction!=null){
                            danmakuAction.onDanmuFinished();
                        }
                    }
                });
            }
        }
    }

}
