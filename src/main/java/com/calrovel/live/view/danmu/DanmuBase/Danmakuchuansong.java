/*
 * Shows AlltransferModel rows: show() inflates a row with avatar, nickname, level badge, message
 * and a button, starts a translate animation on it and adds it to this layout. A tap on the button
 * parses the model's living JSON into a LiveModel and hands it to the DanmuOnClick given to
 * show(). When the animation ends, removeDanmu() posts the row's removal and then notifies
 * danAction through onDanmuFinished(). The width field carries the last row's measured width into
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.AlltransferModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.utils.JsonUtil;

/**
 * 传送弹幕，点击按钮进入对应直播间
 */

public class Danmakuchuansong extends RelativeLayout {

  public AlltransferModel danmakuModel;
  /**
   * Set true at the top of show(), even for a null entity, and cleared in the animation's end
   * callback before the posted removal runs.
   */
  public boolean showing = false;
  private UserMemberLevel memberLevel;
  private View danmuView;
  private DanmakuActionInter danAction;
  private Animation animation;
  /**
   * Measured width in pixels of the last inflated row; zero until show() measures one.
   */
  private int width;

  public Danmakuchuansong(Context context) {
    super(context);
    init(context);
  }

  /**
   * Leaves showing and danmakuModel untouched.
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

  public DanmakuActionInter getDanAction() {
    return danAction;
  }

  public void setDanAction(DanmakuActionInter danAction) {
    this.danAction = danAction;
  }

  public void setDanmakuEntity(AlltransferModel danmakuEntity) {
    this.danmakuModel = danmakuEntity;
  }

  /**
   * Shared by every constructor; outline clipping is switched off only on API 21 and up, where
   * setClipToOutline exists.
   */
  private void init(Context context) {

    LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
    memberLevel = new UserMemberLevel(context);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setClipToOutline(false);
    }
  }

  public Danmakuchuansong(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public Danmakuchuansong(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int w = ScreenUtils.getScreenWidth(getContext());
    // 弹幕比屏幕宽时用弹幕自身宽度
    if (w <= width) {
      setMeasuredDimension(width, getMeasuredHeight());
    }
  }

  /**
   * Each call inflates a fresh row and adds it next to any row still attached; a null entity adds
   * nothing.
   */
  public void show(AlltransferModel danmakuEntity, DanmuOnClick danmuOnClick) {
    showing = true;
    setDanmakuEntity(danmakuEntity);
    if (danmakuModel != null) {
      danmuView = View.inflate(getContext(), R.layout.item_chuansogn_danmu_new, null);
      TextView content = (TextView) danmuView.findViewById(com.galmeto.im.R.id.content);
      TextView nickname = (TextView) danmuView.findViewById(com.kuaimao.video.R.id.nickname);
      ImageView iconLevel = (ImageView) danmuView.findViewById(R.id.iconLevel);
      Button chuansong = (Button) danmuView.findViewById(R.id.chuansong);
      chuansong.setSelected(true);
      ImageView icon = (ImageView) danmuView.findViewById(R.id.head);
      iconLevel.setImageBitmap(null);
      GlideHelper.loadAvatar(icon, danmakuModel.getAvatar());
      content.setText(danmakuModel.getContents().getShow_msg());
      nickname.setText(danmakuModel.getNickname());
      iconLevel.setImageBitmap(memberLevel.getLevelBitmap(danmakuModel.getLevel()));
      danmuView.measure(-1, -1);
      width = danmuView.getMeasuredWidth();
      danmuView.getMeasuredHeight();
      final int screenWidth = ScreenUtils.getScreenWidth(getContext());

      chuansong.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The button stays deselected after the first tap, even when parsing then fails.
          chuansong.setSelected(false);
          String value = danmakuModel.getContents().getLiving();
          // getLiving() holds a LiveModel as JSON; a malformed or empty value gives null and the
          // tap is ignored.
          LiveModel live = JsonUtil.getInstance().fromJson(value, LiveModel.class);
          if (live == null) {
            return;
          }
          live.setShow(false);
          if (danmuOnClick != null) {
            danmuOnClick.onDanmuOnClick(live);
          }
        }
      });

      // Start value is the screen width and end is minus the row width; with a 1080-pixel screen
      // and a 400-pixel row the end value is -400, so the distance grows with the row width.
      animation = AnimationHelper.createTranslateAnimation(getContext(), screenWidth, -width);

      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          removeDanmu();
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
  public Danmakuchuansong(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  /**
   * The context is cast to Activity for isDestroyed(), available from API 17; below 17, or once
   * the activity is destroyed, nothing is removed and danAction is not called.
   */
  public void removeDanmu() {
    if (Build.VERSION.SDK_INT >= 17) {
      Activity activity = (Activity) getContext();
      if (activity.isDestroyed()) {
        return;
      } else {
        Handler handler = new Handler();
        // Posted to this thread's looper so removal runs after the animation callback returns;
        // danmuView is read when it runs, so a row shown in between is the one removed.
        handler.post(new Runnable() {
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
