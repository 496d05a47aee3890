/*
 * A RelativeLayout lane that shows one chat item at a time, sliding it from the right screen edge
 * until it is fully past the left edge. showDanmaku marks the lane busy, inflates either a
 * VIP-promotion layout or a regular layout with avatar, nickname, level icon and text, and starts
 * the translate animation. When the animation ends, the lane clears busy and posts both the
 * removal of the item and a call to danAction.onDanmuFinished. A manager holding this lane can
 * then hand it the next queued item.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galmeto.base.helper.UserInfoManager;

import java.util.Random;

public class DanmakuChannel extends RelativeLayout {

    private Random random;
    /**
     * The action managers read this flag to pick idle lanes. It is set on entering showDanmaku and
     * cleared in the animation end callback; reset does not clear it.
     */
    public boolean busy = false;
    private int screenWidth;
    private Animation animation;
    private View itemView;

    /**
     * Receives finish notifications; it has to be set, for example to the manager, for queued
     * items to keep flowing after the first ones.
     */
    private DanmakuActionInter danAction;

    /**
     * 弹幕对象
     */
    public DanmakuEntity entity;
    private UserMemberLevel memberLevel;
    public DanmakuChannel(Context context) {
        super(context);
        initView(context);
    }

    private int getRandomDanmakuColor() {
        int[] msgViewBgList = {R.drawable.shape_normal_danmaku_red_bg, R.drawable.shape_normal_danmaku_yellow_bg,
                R.drawable.shape_normal_danmaku_blue_bg, R.drawable.shape_normal_danmaku_green_bg, R.drawable.shape_normal_danmaku_purple_bg
        };
        // Picks one of the five background drawables uniformly at random for each item.
        int color = msgViewBgList[new Random().nextInt(msgViewBgList.length)];
        return color;
    }

    /**
     * 重置弹幕通道当前显示的弹幕信息
     */
    public void reset() {
        // Cancels the running animation, stops it on the item view and removes all children. busy
        // is left unchanged, and the managers call this only for idle lanes.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        if (itemView != null) {
            itemView.clearAnimation();
        }
        this.removeAllViews();
    }

    public DanmakuActionInter getDanAction() {
        return danAction;
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    /**
     * 将传进来的弹幕对象设为当前弹幕通道弹幕对象
     *
     * @param entity 弹幕对象
     */
    public void setDanmakuEntity(DanmakuEntity entity) {
        this.entity = entity;
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);

        // The level bitmaps and the screen width are prepared once per lane; screenWidth becomes
        // the animation's start offset.
        memberLevel = new UserMemberLevel(context);
        //获取屏幕宽度
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
    }

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * 显示弹幕信息
     *
     * @param entity 单条弹幕信息
     */
    public void showDanmaku(final DanmakuEntity entity,final DanmuOnClick listener) {
        // busy is set before the null check, so a null entity leaves the lane marked busy with
        // nothing shown.
        busy = true;
        setDanmakuEntity(entity);
        //修改弹幕显示
        if (this.entity != null) {


            if (this.entity.getDanmuType() != null && this.entity.getDanmuType().equals("viphonor")) {
                itemView = View.inflate(getContext(), R.layout.item_live_danmu_vip, null);
                TextView tvVip = itemView.findViewById(R.id.tv_danmu_vip);
                TextView tvContent = itemView.findViewById(com.galmeto.im.R.id.content);

                // The buy-VIP link is hidden when the signed-in user's id string equals the item's
                // agent id, and shown otherwise.
                if (UserInfoManager.INSTANCE.getUserIdtoString().equals(this.entity.getAgentId())) {
                    tvVip.setVisibility(GONE);
                } else {
                    tvVip.setVisibility(VISIBLE);
                }
                tvContent.setText(this.entity.msg);

                //设置tvVip下的下划线
                tvVip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvVip.getPaint().setAntiAlias(true);
                tvVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.danmuBuyVip();
                        }
                    }
                });
            } else {
                itemView = View.inflate(getContext(), R.layout.item_live_danmu_new,
                        null);
                TextView tvContent = itemView.findViewById(com.galmeto.im.R.id.content);
                TextView nickname =  itemView.findViewById(com.kuaimao.video.R.id.nickname);
                ImageView iconLevel = itemView.findViewById(R.id.iconLevel);
                ImageView tvHead =  itemView.findViewById(R.id.head);
                iconLevel.setImageBitmap(null);
                GlideHelper.loadHeadImage(tvHead,this.entity.headPic);
                tvContent.setText(this.entity.msg);
                nickname.setText(this.entity.nickName);
                iconLevel.setImageBitmap(memberLevel.getLevelBitmap(this.entity.level));
                int color = getRandomDanmakuColor();
                // Only items whose free-barrage value is 1 get the random background behind their
                // text.
                if (this.entity.getFreebarrage() == 1) {
                    tvContent.setBackgroundResource(color);
                }
            }
            //弹幕的宽
            itemView.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The measured width sets the end point: the item starts at screenWidth and ends at
            // -measuredWidth, so it leaves the screen completely. With a 1080 px screen and a 300
            // px item, the distance is 1380 px and the duration 7666 ms.
            int measuredWidth = itemView.getMeasuredWidth();

            //设置弹幕进入动画以及动画结束事件
            animation = AnimationHelper.createTranslateAnimation(getContext(),
                    screenWidth, -measuredWidth);
            //动画结束移除该view
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal and notification are posted, so busy = false below runs first and
                    // the manager's dispatch then sees this lane as idle.
                    onDanmakuFinished();
                    busy = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            //开始动画
            itemView.startAnimation(animation);

            //将item加入到rootView中
            addView(itemView);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    /**
     * 动画结束后，移除当前布局
     */
    public void onDanmakuFinished() {
        // Below API 17, or once the hosting Activity is destroyed, nothing is removed or notified.
        // getContext() is cast to Activity, so the lane needs an Activity context.
        if (Build.VERSION.SDK_INT >= 17 && !((Activity) getContext()).isDestroyed()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (itemView != null) {
                        itemView.clearAnimation();
                        //在动画结束后，将view移除
                        removeView(itemView);
                    }
                    //通知弹幕动作管理者
                    if (danAction != null) {
                        // Triggers the manager's next dispatch, which may call showDanmaku on this
                        // same lane.
                        danAction.onDanmuFinished();
                    }
                }
            });
        }
    }

}
