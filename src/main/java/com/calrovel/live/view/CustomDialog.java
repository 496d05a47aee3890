/*
 * Builds a centred, modal confirmation dialog with a title, a message, and cancel and confirm
 * buttons, inflated from a layout and animated in and out. The setters store text and visibility
 * flags in fields, and initViews, run from onCreate, copies those fields into the views, so values
 * set before the dialog is first shown take effect at that point. setTitle, setMessage, hideTitle
 * and hideCancel also update the views directly once they exist, while setCancelText, setSureText
 * and setCancelTextColor only store fields and must be called before the first show. Either button
 * notifies the optional listener, then plays the exit animation, and the dialog is dismissed when
 * that animation ends.
 */
package com.calrovel.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;

public class CustomDialog extends Dialog{

    Context context;
    String title="提示";
    String message="提示";

    boolean showCancel=true;
    boolean showTitle=true;

    TextView titleView;
    TextView messageView;
    TextView cancelView;
    TextView sureView;
    View divider;
    private View rootView;

    private String cancelTextColor="#000000";
    private String cancelText="取消";
    private String sureText="确定";

    private OnCustomClickListener clickListener;

    /**
     * Neither the back key nor a tap outside closes the dialog; only the two buttons do.
     */
    public CustomDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context=context;
        // Must run before setContentView, which happens later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setAttributes(window.getAttributes());
        window.setGravity(Gravity.CENTER);
    }

    public void setCancelText(String text){
        this.cancelText=text;
    }

    public void setSureText(String text){
        this.sureText=text;

    }

    public void setMessage(String message){
        this.message=message;
        if(messageView!=null){
            messageView.setText(message);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setTitle(String title){
        this.title=title;
        if(titleView!=null){
            titleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(context);
    }

    /**
     * Plays the enter animation on the content root each time the dialog starts; rootView exists
     * only after onCreate has run initViews.
     */
    @Override
    protected void onStart() {
        rootView.startAnimation(enterAnimation);
    }

    public void hideTitle() {
        showTitle=false;
        if(titleView!=null){
            titleView.setVisibility(View.GONE);
        }
    }

    private AnimationSet enterAnimation;
    private AnimationSet exitAnimation;

    private void initViews(Context context) {
        setContentView(R.layout.dialog_common);
        // The window's content container, which holds the inflated layout; both animations run on
        // it.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        messageView = (TextView) rootView.findViewById(R.id.tvMsg);
        titleView= (TextView) rootView.findViewById(com.galmeto.im.R.id.tvTitle);
        cancelView= (TextView) rootView.findViewById(R.id.tvCancel);
        sureView= (TextView) rootView.findViewById(R.id.tvSure);
        divider=rootView.findViewById(R.id.view2);

        // The casts require each animation resource to have a set as its root element; otherwise a
        // ClassCastException is thrown.
        enterAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.modal_in);
        exitAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.modal_out);

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



        // When the cancel button is hidden, the divider is hidden too; the colour string goes
        // through Color.parseColor, which throws IllegalArgumentException on malformed input.
        if(showCancel){
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setTextColor(Color.parseColor(cancelTextColor));
            cancelView.setText(cancelText);
        }else{
            cancelView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        sureView.setText(sureText);
        if(showTitle){
            titleView.setVisibility(View.VISIBLE);
        }else{
            titleView.setVisibility(View.GONE);
        }
        titleView.setText(title);
        messageView.setText(message);

        cancelView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener runs before the exit animation starts, and the dialog is dismissed
                // only when that animation ends.
                if(clickListener!=null){
                    clickListener.onCancel();
                }
                rootView.startAnimation(exitAnimation);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        sureView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(clickListener!=null){
                    clickListener.onSure();
                }
                rootView.startAnimation(exitAnimation);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Expects a string that Color.parseColor accepts, such as "#RRGGBB"; it is read only in
     * initViews.
     */
    public void setCancelTextColor(String s) {
        this.cancelTextColor=s;
    }

    public void setOnCustomClickListener(OnCustomClickListener onCustomClickListener) {
        this.clickListener=onCustomClickListener;


    }

    public void hideCancel() {
          showCancel=false;
        if(cancelView!=null){
            cancelView.setVisibility(View.GONE);
        }

    }

    /**
     * Callbacks for the two buttons; after either one runs, the dialog closes itself.
     */
    public interface OnCustomClickListener{
        public void onSure();
        public void onCancel();
    }



}
