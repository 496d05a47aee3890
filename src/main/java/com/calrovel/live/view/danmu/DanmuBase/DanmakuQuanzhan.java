/*
 * Shows one chat banner at a time, driven by DanmakuQzActionManager. showDanmu stores the entity,
 * inflates a row with avatar, nickname, level icon and message, measures it, and slides it from
 * screenWidth to minus its own width. The animation's end runs onDanmuFinished, which posts
 * removal of the row and a call to the registered DanmakuActionInter so the manager can dispatch
 * the next entity. The showing flag marks the view busy in between.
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

import com.calrovel.live.R;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;

public class DanmakuQuanzhan extends RelativeLayout {

    /**
     * The manager reads this; true from showDanmu until the slide animation ends.
     */
    public boolean showing = false;
    public DanmakuEntity danmuEntity;
    private Animation slideAnimation;
    private DanmakuActionInter danAction;
    private UserMemberLevel memberLevel;
    private View danmuView;
    /**
     * Screen width captured once at construction and reused as the slide's start value.
     */
    private int screenWidth;

    public DanmakuQuanzhan(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Cancelling the animation notifies its listener, so a running slide finishes through
     * onDanmuFinished and showing is cleared.
     */
    public void reset() {
        if (slideAnimation != null) {
            slideAnimation.cancel();
            slideAnimation = null;
        }
        if (danmuView != null) {
            danmuView.clearAnimation();
        }
        this.removeAllViews();
    }

    public DanmakuActionInter getDanAction() {
        return danAction;
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    public void setDanmakuEntity(DanmakuEntity danmakuEntity) {
        this.danmuEntity = danmakuEntity;
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
        memberLevel = new UserMemberLevel(context);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(false);
        }
    }

    public DanmakuQuanzhan(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DanmakuQuanzhan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void showDanmu(DanmakuEntity danmu) {
        this.showing = true;

        this.setDanmakuEntity(danmu);

        if (danmuEntity != null) {
            danmuView = View.inflate(getContext(), R.layout.item_qz_danmu_new, null);
            TextView contentTextView = (TextView) danmuView.findViewById(com.galmeto.im.R.id.content);
            TextView nickNameTextView = (TextView) danmuView.findViewById(com.kuaimao.video.R.id.nickname);
            ImageView levelTextView = (ImageView) danmuView.findViewById(R.id.iconLevel);
            ImageView headImage = (ImageView) danmuView.findViewById(R.id.head);
            // Clears any bitmap left on the icon before the level lookup sets a new one.
            levelTextView.setImageBitmap(null);
            GlideHelper.loadHeadImage(headImage,danmuEntity.headPic );
            // msg is set as plain text, not parsed as HTML.
            contentTextView.setText(danmuEntity.msg);
            nickNameTextView.setText(danmuEntity.nickName);
            levelTextView.setImageBitmap(memberLevel.getMemberLevelBitmap(danmuEntity.level));

            //计算宽度
            danmuView.measure(-1, -1);
            // Width of the detached row, measured just above, becomes the slide's end offset, e.g.
            // 1080 to -500 for a 500 px row.
            int width = danmuView.getMeasuredWidth();

            slideAnimation = AnimationHelper.createTranslateAnimation(getContext(), screenWidth, -width);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Finish work is posted, but showing clears right here.
                    onDanmuFinished();
                    showing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Started before attachment; it runs once the added row is drawn.
            danmuView.startAnimation(slideAnimation);
            addView(danmuView);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmakuQuanzhan(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Requires an Activity context and API 17; otherwise the row is left attached and the manager
     * is not called back.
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
