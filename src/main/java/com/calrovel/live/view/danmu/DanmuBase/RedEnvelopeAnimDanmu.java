/*
 * Shows a row congratulating a user on coins won from a red envelope: show() inflates the row,
 * fills it with HTML text carrying the nickname and coin amount, and plays a clone of one
 * AnimatorSet built in the constructor, which slides the row in, holds it, then slides it out
 * while fading. If the text is wider than 250dp it is also scrolled left inside the row. When the
 * set ends, the row's removal is posted and danAction.onDanmuFinished() is called, which is how
 * RedEnvelopeDanmakuManager learns this view is free.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.utils.ScreenUtils;

public class RedEnvelopeAnimDanmu<T> extends RelativeLayout {

  public boolean showing = false;
  //这是动画容器
  private AnimatorSet animatorSet, runningAnim;
  //这里是三个功能动画
  private ObjectAnimator slideInAnim;
  private ObjectAnimator slideOutAnim;
  private ObjectAnimator fadeAnim;

  //这里是弹幕容器
  private View contentView;

  private DanmakuActionInter danAction;

  private int slideInDuration = 1000;
  private int slideOutDuration = 1000;
  private int displayDuration = 6000;
  /**
   * Computed once at field initialisation as 6000 - 1000 = 5000 ms; field initialisers run before
   * the constructor body, so initAnimators() sees these values.
   */
  private int textScrollDuration = displayDuration - slideInDuration;

  public RedEnvelopeAnimDanmu(Context context) {
    super(context);
    initAnimators();
  }

  private void initAnimators() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setClipToOutline(false);
    }

    slideInAnim = new ObjectAnimator();
    slideInAnim.setDuration(slideInDuration);
    slideInAnim.setPropertyName("translationX");
    // Fixed pixel values that do not scale with screen density.
    slideInAnim.setFloatValues(1300, 0);

    slideOutAnim = new ObjectAnimator();
    slideOutAnim.setPropertyName("translationX");
    slideOutAnim.setFloatValues(0, -3000);
    slideOutAnim.setDuration(slideOutDuration);

    fadeAnim = new ObjectAnimator();
    fadeAnim.setPropertyName("alpha");
    fadeAnim.setFloatValues(1, 0);
    fadeAnim.setDuration(slideOutDuration);

    animatorSet = new AnimatorSet();
    // Timeline per show: slide in over 0–1000 ms, then slide out and fade both wait their 6000 ms
    // start delay, running at about 7000–8000 ms.
    animatorSet.play(slideOutAnim).with(fadeAnim).after(slideInAnim);
    slideOutAnim.setStartDelay(displayDuration);
    fadeAnim.setStartDelay(displayDuration);
  }

  /**
   * Cancelling runningAnim still reaches its onAnimationEnd, so the posted removal and
   * onDanmuFinished() follow a reset of a running row.
   */
  public void reset() {
    if (runningAnim != null) {
      runningAnim.cancel();
      runningAnim = null;
    }
    if (contentView != null) {
      contentView.clearAnimation();
    }
    clearAnimation();
    removeAllViews();
  }

  public void setDanAction(DanmakuActionInter danAction) {
    this.danAction = danAction;
  }

  public void show(RedEnvelopeModel danmakuModel) {
    showing = true;

    contentView = View.inflate(getContext(), R.layout.item_red_envelope_danmu, null);
    addView(contentView);

    final TextView tvContent = contentView.findViewById(R.id.tv_content);

    tvContent.setText(Html.fromHtml("恭喜 "
        + "<font color='#FEC90B'>" + danmakuModel.getNickname() + "</font>"
        + " 从红包中获得 "
        + " <font color='#FEC90B'>" + danmakuModel.getCoin() + "</font>"
        + " 金币"));

    Paint textPaint = tvContent.getPaint();
    // The width is measured on the plain text after HTML parsing, so the font tags add nothing;
    // e.g. if 250dp comes to 750 px, a 900 px text scrolls.
    String text = tvContent.getText().toString();

    final float textWidth = textPaint.measureText(text);
    final float maxWidth = ScreenUtils.dp2px(getContext(), 250);

    // animatorSet stays an untouched template; each show gets its own clone, so the listener and
    // target added here never pile up on the template.
    runningAnim = animatorSet.clone();
    runningAnim.setTarget(contentView);
    runningAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        contentView.setAlpha(1);
        contentView.setTranslationX(0);
        // 文字超出最大宽度时滚动显示
        if (textWidth > maxWidth) {
          scrollText(tvContent, textWidth);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (Build.VERSION.SDK_INT >= 17) {
          Activity activity = (Activity) getContext();
          if (!activity.isDestroyed()) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
              @Override
              public void run() {
                contentView.clearAnimation();
                removeView(contentView);
                if (danAction != null) {
                  danAction.onDanmuFinished();
                }
              }
            });
          }
        }
        showing = false;
      }
    });
    runningAnim.start();
  }

  public RedEnvelopeAnimDanmu(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAnimators();
  }

  public RedEnvelopeAnimDanmu(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAnimators();
  }

  /**
   * Moves the text left by its full measured width over textScrollDuration, starting 1000 ms in
   * when the slide-in ends, so the 5000 ms scroll finishes at about 6000 ms, before the slide-out
   * at 7000.
   */
  private void scrollText(final TextView tvContent, float width) {
    TranslateAnimation transAnim =
        new TranslateAnimation(0, -width, 0, 0);
    transAnim.setDuration(textScrollDuration);
    transAnim.setRepeatCount(0);
    transAnim.setStartOffset(1000);

    transAnim.setAnimationListener(new Animation.AnimationListener() {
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
    tvContent.startAnimation(transAnim);
  }

  /**
   * Same removal as the set's end: requires an Activity context and API 17; below that, or after
   * the activity is destroyed, nothing is removed and danAction is not called.
   */
  public void removeDanmu() {
    if (Build.VERSION.SDK_INT >= 17) {
      Activity activity = (Activity) getContext();
      if (activity.isDestroyed()) {
        return;
      } else {
        Handler handler = new Handler();
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (contentView != null) {
              contentView.clearAnimation();
              removeView(contentView);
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
