/*
 * Shows a dialog that inflates a caller-given layout, plays an enter animation each time it
 * starts, and routes two image buttons in that layout to a Callback before dismissing. onCreate
 * must run first: it sets contentView, which onStart and onTouchEvent use, and passes it to the
 * optional HandleViewEvent hook before the buttons are wired. A touch released outside the content
 * view dismisses it when both cancel flags are set.
 */
package com.calrovel.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;

public class HGAlertDialog extends Dialog {
    /**
     * Kept alongside the Dialog setters because onTouchEvent reads both flags.
     */
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    private View contentView;
    private AnimationSet enterAnimation;
    private AnimationSet exitAnimation;
    private HandleViewEvent handleViewEvent;
    private int layoutResId;
    private Callback callback;
    private View anchorView;

    public HGAlertDialog(Context context, int layoutResID,
                         boolean cancelable, boolean canceledOnTouchOutside, Callback callback) {

        super(context, R.style.alert_dialog);

        this.callback = callback;
        layoutResId = layoutResID;
        this.cancelable = cancelable;
        setCancelable(cancelable);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        // The casts need modal_in and modal_out to have a set as their root element; otherwise
        // they throw ClassCastException.
        enterAnimation =
                (AnimationSet) AnimationUtils.loadAnimation(getContext(),
                        R.anim.modal_in);
        exitAnimation =
                (AnimationSet) AnimationUtils.loadAnimation(getContext(),
                        R.anim.modal_out);

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Dismissal is posted to the content view's queue so it runs after the animation
                // callback returns rather than inside it.
                contentView.post(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }

        });
    }


    /**
     * Compares event coordinates with the view's hit rectangle, which is in its parent's
     * coordinates; all four edges count as inside.
     */
    private boolean isTouchInHitRect(final View view, final MotionEvent event) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        if (event.getX() >= rect.left && event.getX() <= rect.right
                && event.getY() >= rect.top && event.getY() <= rect.bottom) {
            return true;
        } else {
            return false;
        }
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(layoutResId);
        contentView =
                getWindow().getDecorView().findViewById(android.R.id.content);
        if (handleViewEvent != null) {
            handleViewEvent.handleView(contentView);
        }

        // The layout must contain ImageViews with ids btnExit and btnRelogin; a missing one leaves
        // null here and setOnClickListener below throws.
        ImageView btnExit = (ImageView) contentView.findViewById(R.id.btnExit);

        ImageView btnRelogin = (ImageView) contentView.findViewById(R.id.btnRelogin);

        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                NBSActionInstrumentation.onClickEventEnter(paramView, this);
                // Callback may be null; the dialog still dismisses, and the callback runs before
                // dismissal.
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnRelogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                NBSActionInstrumentation.onClickEventEnter(paramView, this);
                if (callback != null) {
                    callback.onOK();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    protected void onStart() {
        contentView.startAnimation(enterAnimation);
    }

    /**
     * Always returns true, consuming every touch that reaches the dialog, and never calls Dialog's
     * own onTouchEvent; the dismissal here invokes no Callback method.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (canceledOnTouchOutside && cancelable) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!isTouchInHitRect(contentView, event)) {
                    dismiss();
                }
            }
        }
        return true;

    }

    private boolean isTouchInScreenBounds(View dropdownView, MotionEvent event) {
        int[] xy = new int[2];
        dropdownView.getLocationOnScreen(xy);
        final int dropdownLeft = xy[0];
        final int dropdownTop = xy[1];
        if (event.getX() < dropdownLeft) {
            return false;
        } else if (event.getX() > dropdownLeft + dropdownView.getWidth()) {
            return false;
        } else if (event.getY() < dropdownTop) {
            return false;
        } else if (event.getY() > dropdownTop + dropdownView.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Must be set before show() first creates the dialog, because the hook is read in onCreate.
     */
    public void setHandleViewEvent(HandleViewEvent handleViewEvent) {
        this.handleViewEvent = handleViewEvent;
    }

    /**
     * Lets the caller adjust the inflated content view during onCreate.
     */
    public static interface HandleViewEvent {
        public void handleView(View contentView);
    }

    /**
     * onCancel fires from btnExit and onOK from btnRelogin.
     */
    public interface Callback {
        void onCancel();

        void onOK();
    }

}
