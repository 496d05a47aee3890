/*
 * Shows one congratulation banner at a time inside a RelativeLayout. showFansMessage inflates a
 * row, fills it with HTML text built from the nick, and plays a private copy of a template
 * animator set. That copy slides the row in from the right, holds it, then slides it left while
 * fading it out. When the copy ends, removal of the row and the DanmakuActionInter callback are
 * posted to a Handler, and the public showing flag is cleared. Text measured wider than 250 dp
 * also scrolls inside its TextView during the hold, and reset cancels the playing copy and drops
 * all children.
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
import com.calrovel.live.utils.ScreenUtils;

public class DanmakuFansGroup<T> extends RelativeLayout {
    /**
     * Set true when showFansMessage begins and false only in the animator set's end callback, so
     * callers can read it to tell a busy view from an idle one.
     */
    public boolean showing = false;
    private AnimatorSet animatorSet;
    /**
     * The clone currently playing, kept so reset can cancel it; null before the first show and
     * after reset.
     */
    private AnimatorSet runningAnimatorSet;
    private DanmakuActionInter danAction;
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator fadeAnimator;
    private View danmuView;
    private int slideInDuration = 1000;
    private int fadeDuration = 300;
    private int displayDuration = 4000;
    /**
     * Field initializers run in declaration order, so this is 4000 - 1000 = 3000 ms, the length of
     * the text scroll.
     */
    private int scrollDuration = displayDuration - slideInDuration;




    public DanmakuFansGroup(Context context) {
        super(context);
        initAnimators();
    }


    private void initAnimators() {
        // setClipToOutline exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(false);
        }
        //入场动画
        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setDuration(slideInDuration);
        slideInAnimator.setPropertyName("translationX");
        // Values are translationX pixels: the row starts 1300 px right of its resting place and
        // ends at 0.
        slideInAnimator.setFloatValues(1300f, 0);

        //出场动画
        slideOutAnimator = new ObjectAnimator();
        slideOutAnimator.setPropertyName("translationX");
        slideOutAnimator.setFloatValues(0f, -3000);
        slideOutAnimator.setDuration(fadeDuration);
        //慢慢消失
        fadeAnimator = new ObjectAnimator();
        fadeAnimator.setPropertyName("alpha");
        fadeAnimator.setFloatValues(1f, 0f);
        fadeAnimator.setDuration(fadeDuration);

        //入场后同时出场和消失
        animatorSet = new AnimatorSet();
        // The exit pair starts together once the slide-in finishes; with the start delays set
        // below, a show lasts about 1000 + 4000 + 300 = 5300 ms.
        animatorSet.play(slideOutAnimator).with(fadeAnimator).after(slideInAnimator);

        slideOutAnimator.setStartDelay(displayDuration);
        fadeAnimator.setStartDelay(displayDuration);
    }

    /**
     * Cancelling a started AnimatorSet also reports onAnimationEnd, so this can clear showing and
     * post the row removal and danAction callback from the show listener.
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
        // Removes every child, including the current row.
        removeAllViews();
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    /**
     * getContext() must be an Activity, since the end callback casts it. Each call inflates a
     * fresh row and repoints danmuView to it.
     */
    public void showFansMessage(String nick) {
        showing = true;
        danmuView = View.inflate(getContext(), R.layout.item_live_danmu_fans, null);
        addView(danmuView);
        final TextView t = (TextView) danmuView.findViewById(R.id.tv_content);
        // The nick sits inside an HTML font tag, so it renders in that colour along with the text
        // after it.
        t.setText(Html.fromHtml("恭喜 " + "<font color='#FFF451'>" + nick + "成为主播真爱粉"));
        // Width of the plain text in pixels, compared with 250 dp converted to pixels; at density
        // 3 the limit is 750 px, so a 900 px message scrolls.
        final float ts = t.getPaint().measureText(t.getText().toString());
        final float screenWidth = ScreenUtils.dp2px(getContext(), 250);
        // The template has no target; cloning gives each show its own animators aimed at its own
        // row.
        runningAnimatorSet = animatorSet.clone();
        runningAnimatorSet.setTarget(danmuView);
        runningAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Restores full opacity and zero offset on the new row before the first frame is
                // applied.
                danmuView.setAlpha(1);
                danmuView.setTranslationX(0);
                if (ts > screenWidth) {
                    startTextScroll(t, ts);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // isDestroyed needs API 17; below that, or once the Activity is destroyed, the row
                // stays attached and danAction is not told, though showing is still cleared.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!((Activity) getContext()).isDestroyed()) {
                        // Posting runs the removal after this animation callback has returned.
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

                // Cleared at once, before the posted removal has run.
                showing = false;
            }
        });
        runningAnimatorSet.start();
    }


    public DanmakuFansGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public DanmakuFansGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    /**
     * Moves the text left by its own measured width over scrollDuration (3000 ms), starting 1000
     * ms after the set starts, when the slide-in is done; it ends at about 4000 ms, a second
     * before the exit begins at 5000 ms.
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
                // No fill-after is set, so the text returns to its start position when the scroll
                // ends.
                animation.cancel();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(mTranslateAnimation);
    }

    /**
     * Performs the same posted removal and callback as the end listener, but tolerates a null
     * danmuView; it likewise needs an Activity context and API 17.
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
