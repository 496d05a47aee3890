/*
 * Shows one lucky-gift banner at a time in a RelativeLayout. showLuckGift stores the model and
 * inflates a row with avatar, gift image, nickname, level icon and an HTML line giving the gift
 * and its multiplier. It then measures the row and slides it across with a view Animation from
 * AnimationHelper. When that animation ends, onDanmuFinished posts removal of the row and a call
 * to the registered DanmakuActionInter, and the public showing flag is cleared. reset cancels the
 * animation and removes all children.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;

public class DanmakuLuckGift extends RelativeLayout {

    /**
     * True from the start of showLuckGift until the slide animation ends.
     */
    public boolean showing = false;
    private Animation slideAnimation;
    private DanmakuActionInter danAction;
    private UserMemberLevel memberLevel;
    private View danmuView;
    /**
     * Last model passed to showLuckGift; replaced on every call.
     */
    public AllWorldModel danmuModel;


    /**
     * Animation.cancel notifies the listener's end, so a running slide finishes through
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

    public DanmakuLuckGift(Context context) {
        super(context);
        initView(context);
    }

    public DanmakuActionInter getDanAction() {
        return danAction;
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    public void setDanmakuEntity(AllWorldModel danmuModel) {
        this.danmuModel = danmuModel;
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
        // Turns the model's level value into the bitmap for the level icon.
        memberLevel = new UserMemberLevel(context);
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(false);
        }
    }

    public DanmakuLuckGift(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DanmakuLuckGift(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void showLuckGift(AllWorldModel danmu) {
        showing = true;

        setDanmakuEntity(danmu);
        // With a null argument nothing is inflated or animated.
        if (null != danmuModel) {
            danmuView = View.inflate(getContext(), R.layout.item_luck_gift_danmu_new, null);
            TextView contentTextView = (TextView) danmuView.findViewById(com.galmeto.im.R.id.content);
            TextView nickNameTextView = (TextView) danmuView.findViewById(com.kuaimao.video.R.id.nickname);
            ImageView levelTextView = (ImageView) danmuView.findViewById(R.id.iconLevel);
            ImageView headImage = (ImageView) danmuView.findViewById(R.id.head);
            ImageView gidfImage = (ImageView) danmuView.findViewById(R.id.frescoDrawee);
        
            GlideHelper.loadHeadImage(headImage,danmuModel.getAvatar());
            GlideHelper.loadImage(gidfImage,danmuModel.getContents().getGrab_img());


            // Grab and multiplier are wrapped in font tags so they render in that colour.
            contentTextView.setText(Html.fromHtml("送出 " + "<font color='#fff800'>" + danmuModel.getContents().getGrab() + "</font>" + " 中得 " + "<font color='#fff800'>" + danmuModel.getContents().getMutil() + "</font>" + " 倍大奖"));
            nickNameTextView.setText(danmuModel.getNickname());
            levelTextView.setImageBitmap(memberLevel.getLevelBitmap(danmuModel.getLevel()));

            //计算高度和宽度
            if (danmuView != null) {
                // Measures the detached row so its width is known before the animation is built.
                danmuView.measure(-1, -1);
            }
            int width = danmuView.getMeasuredWidth();
            danmuView.getMeasuredHeight();
            int viewWidth = ScreenUtils.getScreenWidth(getContext());
            // Passes the screen width and the negated row width; with a 1080 px screen and a 600
            // px row these are 1080 and -600.
            slideAnimation = AnimationHelper.createTranslateAnimation(getContext(), viewWidth, -width);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Removal and the danAction callback are posted, while showing is cleared
                    // right away.
                    onDanmuFinished();
                    showing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The animation is set before the row is attached; it begins once the added row is
            // drawn.
            danmuView.startAnimation(slideAnimation);
            this.addView(danmuView);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmakuLuckGift(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * getContext() must be an Activity because of the cast; below API 17, or once it is destroyed,
     * nothing is removed and danAction is not called.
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
