/*
 * Shows a hammer tip dialog with a light spinning behind the hammer, and neither back nor outside
 * taps close it. Pressing confirm hides the text, the button and the light. The hammer then
 * shrinks while sliding toward endView, and the dialog dismisses when that animation ends. The
 * separate public move method adds a new hammer image to parent and flies it along a quadratic
 * curve to endView with a bounce. setEndView must be called before confirm or move, because both
 * read endView.
 */
package com.calrovel.live.room.dialog.neweggy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.utils.ScreenUtils;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class EggyHammerTipDialog extends BaseDialogFragment {


    private TextView tvTips;
    private ImageButton btnConfirm;
    private ImageView ivLight, ivHammer;
    private RelativeLayout parent;
    /**
     * Reused buffer that the move animation fills with the x and y of each frame.
     */
    private float[] mCurrentPosition = new float[2];
    private View endView;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_eggy_hammer_tip;
    }

    /**
     * Works out offsets from the hammer's center to endView and animates the hammer there,
     * shrinking it to 10% over 600 ms.
     */
    private void moveHammer(View startView) {
        int[] startLocation = new int[2];
        startView.getLocationInWindow(startLocation);
        startLocation[0] += startView.getWidth() / 2;
        startLocation[1] += startView.getHeight() / 2;
        int[] endLocation = new int[2];
        endView.getLocationInWindow(endLocation);
        // Only x is centered here. The vertical center of endView is added in the formula below.
        endLocation[0] += endView.getWidth() / 2;
        int screenMid = ScreenUtils.getScreenWidth(getContext()) / 2;
        // Measured from the screen midpoint, not from the hammer, and always applied leftward. For
        // example, a 1080 screen gives mid 540, and a target centered at x 140 gives -400.
        int translationX = Math.abs(screenMid - endLocation[0]);
        // For a hammer center at y 900 and an endView with top 1700 and height 100, this gives
        // |900 - 1700 + 50| = 750 px downward.
        int translationY = Math.abs(startLocation[1] - endLocation[1] + endView.getHeight() / 2);

        // transX drives the vertical move and transY drives the horizontal one.
        ObjectAnimator transX = ObjectAnimator.ofFloat(startView, "translationY", translationY);
        ObjectAnimator transY = ObjectAnimator.ofFloat(startView, "translationX", -translationX);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(startView, "scaleX", 0.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(startView, "scaleY", 0.1f);

        //组合动画
        AnimatorSet animorSet = new AnimatorSet();
        animorSet.setDuration(600);
        //X方向平移,Y方向平移,缩放
        animorSet.playTogether(transY, transX, scaleX, scaleY);
        animorSet.start();
        // The listener is attached after start, but it still gets the end callback because the
        // animation advances on later frames.
        animorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    public void init() {
        // Neither back nor outside taps close the dialog, so the shown code closes it only when
        // the hammer animation ends.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        ivHammer = getView().findViewById(R.id.ivHammer);
        parent = getView().findViewById(R.id.parent);
        tvTips = getView().findViewById(R.id.tvTips);
        ivLight = getView().findViewById(R.id.ivLight);
        btnConfirm = getView().findViewById(R.id.btnConfirm);

        //是一个属性动画的简化类
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivLight, "rotation", 0F, 360F);
        //持续时间
        animator.setDuration(2500);
        //设置无限循环
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        //设置动画的差值器为线性差值器
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hides the other views first so that only the hammer is seen moving.
                tvTips.setVisibility(View.INVISIBLE);
                btnConfirm.setVisibility(View.INVISIBLE);
                ivLight.setVisibility(View.INVISIBLE);
                moveHammer(ivHammer);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Flies a new hammer image from the center of startView to the center of endView. Each call
     * adds one more view to parent.
     */
    public void move(View startView) {
        final ImageView mCircleView = new ImageView(getContext());
        mCircleView.setBackgroundResource(R.drawable.studio_hammer_img_n);
        // The view is sized 80×80 px and placed at parent's top-left by default, so the
        // translations below equal positions relative to parent.
        parent.addView(mCircleView, 80, 80);
        int[] parentLocation = new int[2];
        parent.getLocationInWindow(parentLocation);

        int startLoc[] = new int[2];
        startView.getLocationInWindow(startLoc);

        int[] endLocation = new int[2];
        endView.getLocationInWindow(endLocation);

        // Converts window coordinates to parent-relative centers by subtracting parent's window
        // origin.
        float startX = startLoc[0] - parentLocation[0] + startView.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + startView.getHeight() / 2;
        float toX = endLocation[0] - parentLocation[0] + endView.getWidth() / 2;
        float toY = endLocation[1] - parentLocation[1] + endView.getHeight() / 2;

        Path mPath = new Path();
        mPath.moveTo(startX, startY);

        // The control point sits 200 px right of the horizontal midpoint, with the start view's
        // window top as its y. A start at x 100 and an end at x 500 put it at x 500.
        float controlX = (startX + toX) / 2 + 200;
        float controlY = startLoc[1];
        // 使用二次贝塞尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大
        mPath.quadTo(controlX, controlY, toX, toY);
        // Lets the curve be sampled by distance along it instead of by Bezier parameter.
        final PathMeasure pathMeasure = new PathMeasure(mPath, false);

        // Animates distance from 0 to the full curve length in 1 s. BounceInterpolator makes the
        // image reach the target and bounce back along the curve before settling.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(1000);  // 走完曲线段的时长
        valueAnimator.setInterpolator(new BounceInterpolator());  //使用BounceInterpolator 插值器
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Writes the point at this distance into mCurrentPosition. The tangent is not
                // needed, so null is passed.
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                mCircleView.setTranslationX(mCurrentPosition[0]);
                mCircleView.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();

    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }


    /**
     * Sets the target used by moveHammer and move. It must be set before either runs.
     */
    public void setEndView(View view) {
        this.endView = view;
    }
}
