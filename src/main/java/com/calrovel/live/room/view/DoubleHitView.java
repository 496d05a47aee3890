/*
 * Shows a double-hit tap control: a tappable image over a second image, a pulsing number and a
 * layer for short-lived burst images. The attribute constructor inflates the layout and starts the
 * number's endless pulse. Each tap on ivBg1 pulses both images, adds a burst and notifies the
 * listener. setTime updates the number on the main thread and, at zero, calls releaseRes, which
 * stops the animations and hides the view.
 */
package com.calrovel.live.room.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.utils.ScreenUtils;

/**
 * description: 双倍暴击
 *
 * @ClassName: DoubleHitView
 */
public class DoubleHitView extends FrameLayout {

    private ImageView ivBg1;
    private ImageView ivBg2;
    private RelativeLayout rlBg3;
    private TextView tvTime;
    private AnimatorSet animatorSet1;
    /**
     * Runs from construction until releaseRes cancels it.
     */
    private AnimatorSet animatorSet3;
    private OnDoubleHitListener onDoubleHitListener;

    /**
     * Inflates nothing, so every view and animator field stays null with this constructor; only
     * the attribute constructor sets them up.
     */
    public DoubleHitView(@NonNull Context context) {
        super(context);
    }

    /**
     * 添加View
     *
     */
    private void playView2() {
        // Each call appends one 86 dp image pinned to rlBg3's bottom-end corner that grows to 1.8
        // times and fades out over 500 ms; fast taps stack several.
        ImageView imageView2 = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 86f), ScreenUtils.dp2px(getContext(), 86f));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
        imageView2.setLayoutParams(layoutParams2);
        imageView2.setBackgroundResource(R.drawable.double_hit_img_5);
        rlBg3.addView(imageView2);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(imageView2, "scaleY", 1f, 1.8f);
        objectAnimator4.setDuration(500);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(imageView2, "scaleX", 1f, 1.8f);
        objectAnimator5.setDuration(500);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(imageView2, "alpha", 1f, 0.8f, 0.5f, 0f);
        objectAnimator6.setDuration(500);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(objectAnimator4, objectAnimator5, objectAnimator6);
        animatorSet2.start();
        animatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

                // Removes index 0, the oldest burst still shown, not necessarily the image this
                // animation drove; since every burst lasts 500 ms and is appended, the oldest one
                // finishes first.
                if (rlBg3 != null && rlBg3.getChildAt(0) != null) {
                    rlBg3.removeViewAt(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
    }

    /**
     * Dereferences every field without a null check, so it needs the attribute constructor to have
     * run.
     */
    public void releaseRes() {
        rlBg3.removeAllViews();
        animatorSet1.cancel();
        animatorSet3.cancel();
        ivBg1.clearAnimation();
        ivBg2.clearAnimation();
        tvTime.clearAnimation();
        setVisibility(GONE);
    }

    public void setOnDoubleHitListener(OnDoubleHitListener onDoubleHitListener) {
        this.onDoubleHitListener = onDoubleHitListener;
    }

    /**
     * Callable from any thread, as the work is posted through MainThreadHelper. Values up to 150
     * show 0 and values from 4850 up show 50. Between those, the value is divided by 100 and
     * printed with no decimals, so 1234 gives 12.34 and shows 12.
     */
    public void setTime(final float time) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (time <= 150) {
                    tvTime.setText("0");
                } else if (time >= 4850) {
                    tvTime.setText("50");
                } else {
                    tvTime.setText(String.format("%.0f", time / 100));
                }
                // Only exactly zero tears the view down; 100 shows 0 but keeps the view running.
                if (time == 0) {
                    releaseRes();
                }
            }
        });

    }

    public DoubleHitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(getContext(), R.layout.double_hit_view, null);
        addView(view);
        ivBg1 = view.findViewById(R.id.ivBg1);
        ivBg2 = view.findViewById(R.id.ivBg2);
        rlBg3 = view.findViewById(R.id.rlBg3);
        tvTime = view.findViewById(R.id.tvTime);

        tvTime.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "DINCond-Bold.otf"));
        // ivBg1 swells to 1.3 times and ivBg2 to 1.1 times, and both return to size within 200 ms;
        // the set is only started by taps.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(ivBg1, "scaleY", 1f, 1.3f, 1f);
        objectAnimator1.setDuration(200);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(ivBg1, "scaleX", 1f, 1.3f, 1f);
        objectAnimator2.setDuration(200);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(ivBg2, "scaleY", 1f, 1.1f, 1f);
        objectAnimator3.setDuration(200);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(ivBg2, "scaleX", 1f, 1.1f, 1f);
        objectAnimator4.setDuration(200);
        animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4);

        ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(tvTime, "scaleY", 1f, 1.3f, 1f);
        objectAnimator9.setDuration(1000);
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(tvTime, "scaleX", 1f, 1.3f, 1f);
        objectAnimator10.setDuration(1000);
        // Repeat is set per animator because AnimatorSet has no repeat count of its own.
        objectAnimator9.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator10.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(objectAnimator9, objectAnimator10);
        animatorSet3.start();
        ivBg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                animatorSet1.start();
                playView2();
                if (onDoubleHitListener != null) {
                    onDoubleHitListener.doubleHit();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 双倍点击接口
     */
    public interface OnDoubleHitListener {
        /**
         * 双倍点击
         */
        void doubleHit();
    }
}
