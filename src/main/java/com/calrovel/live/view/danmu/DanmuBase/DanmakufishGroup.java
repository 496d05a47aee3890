/*
 * Shows DanmakuEntity rows: show() inflates a row with avatar, nickname, group level badge and
 * message, and slides it with a translate animation sized by the cached screen width and the row's
 * measured width. When the animation ends, the row's removal is posted to the looper and danAction
 * is told through onDanmakuFinished(); removeDanmu() does the same on demand. The public showing
 * flag is true from show() until the animation ends, and width carries the last row's width into
 * onMeasure().
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;

/**
 * 鱼群弹幕
 */

public class DanmakufishGroup extends RelativeLayout {

  public DanmakuEntity danmakuEntity;
  /**
   * Set at the top of show() even for a null entity; cleared in the end callback without waiting
   * for the posted removal.
   */
  public boolean showing = false;
  private UserMemberLevel memberLevel;
  private View danmuView;
  private DanmakuActionInter2 danAction;
  private Animation animation;
  /**
   * screenWidth is read once in init(), so later changes to the screen width are not seen by
   * onMeasure() or by new animations.
   */
  private int width, screenWidth;

  public DanmakufishGroup(Context context) {
    super(context);
    init(context);
  }

  /**
   * Leaves showing and danmakuEntity untouched.
   */
  public void reset() {
    if (animation != null) {
      animation.cancel();
      animation = null;
    }
    if (danmuView != null) {
      danmuView.clearAnimation();
    }
    removeAllViews();
  }

  public DanmakuActionInter2 getDanAction() {
    return danAction;
  }

  public void setDanAction(DanmakuActionInter2 danAction) {
    this.danAction = danAction;
  }

  public void setDanmakuEntity(DanmakuEntity danmakuEntity) {
    this.danmakuEntity = danmakuEntity;
  }

  private void init(Context context) {
    LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
    memberLevel = new UserMemberLevel(context);
    screenWidth = ScreenUtils.getScreenWidth(getContext());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setClipToOutline(false);
    }
  }

  public DanmakufishGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public DanmakufishGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // 弹幕比屏幕宽时用弹幕自身宽度
    if (width > screenWidth) {
      setMeasuredDimension(width, getMeasuredHeight());
    }
  }

  public void show(DanmakuEntity danmakuEntity, int liveType) {
    showing = true;
    setDanmakuEntity(danmakuEntity);
    if (this.danmakuEntity != null) {
      danmuView = View.inflate(getContext(), R.layout.item_fish_group_danmu, null);
      TextView content = (TextView) danmuView.findViewById(com.galmeto.im.R.id.content);
      TextView nickname = (TextView) danmuView.findViewById(com.kuaimao.video.R.id.nickname);
      ImageView iconLevel = (ImageView) danmuView.findViewById(R.id.iconLevel);
      ImageView icon = (ImageView) danmuView.findViewById(R.id.head);
      ImageView danmu_icon = (ImageView) danmuView.findViewById(R.id.danmu_icon);
      // Only liveType 1 swaps the side icon; any other value keeps the layout's own drawable.
      if(liveType == 1){
        danmu_icon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_fishgroup));
      }
      GlideHelper.loadAvatar(icon, danmakuEntity.getHeadPic());
      content.setText(danmakuEntity.getMsg());
      nickname.setText(danmakuEntity.getNickName());
      iconLevel.setImageBitmap(memberLevel.getGroupLevelBitmap(danmakuEntity.getLevel()));
      danmuView.measure(-1, -1);
      width = danmuView.getMeasuredWidth();

      // Start value is the cached screen width and end is minus the row width, e.g. 1080 and -500
      // for a 500-pixel row.
      animation =
          AnimationHelper.createTranslateAnimation(getContext(), screenWidth, -width);

      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // Mirrors removeDanmu(): the context must be an Activity, API 17 is needed for
          // isDestroyed(), and below it the row is never removed and danAction never called.
          if (Build.VERSION.SDK_INT >= 17) {
            Activity activity = (Activity) getContext();
            if (!activity.isDestroyed()) {
              Handler handler = new Handler();
              // Posting moves the removal out of the animation callback; the runnable reads
              // danmuView at run time and, unlike removeDanmu(), does not check it for null.
              handler.post(new Runnable() {
                @Override
                public void run() {
                  danmuView.clearAnimation();
                  removeView(danmuView);
                  if (danAction != null) {
                    danAction.onDanmakuFinished();
                  }
                }
              });
            }
          }
          showing = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });

      danmuView.startAnimation(animation);

      addView(danmuView);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public DanmakufishGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  /**
   * Removes the current row and notifies danAction on a later looper pass, unless the activity is
   * destroyed or the API level is below 17.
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
            if (danmuView != null) {
              danmuView.clearAnimation();
              removeView(danmuView);
            }
            if (danAction != null) {
              danAction.onDanmakuFinished();
            }
          }
        });
      }
    }
  }
}
