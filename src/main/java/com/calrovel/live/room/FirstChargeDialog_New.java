/*
 * Shows a first-charge offer dialog with a close icon and a buy button, reporting taps to an
 * optional OnClickBuyListener. init looks up both views in the fragment's view and attaches their
 * click handlers, so it needs the view to exist already. Closing calls cannel and dismisses, while
 * buying only calls onBuy and leaves the dialog open for the caller to handle.
 */
package com.calrovel.live.room;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class FirstChargeDialog_New extends BaseDialogFragment {


    private ImageView closeDialog;

    private RelativeLayout btnBuy;

    private OnClickBuyListener listener;



    @Override
    public void init() {

        // A tap outside dismisses the dialog without calling cannel, so the listener hears nothing
        // on that path.
        getDialog().setCanceledOnTouchOutside(true);

        closeDialog = getView().findViewById(R.id.closeDialog);

        btnBuy = getView().findViewById(R.id.btnBuy);


        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(listener!=null){
                    listener.cannel();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Buy does not dismiss; the listener decides whether to close the dialog after onBuy.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(listener!=null){
                    listener.onBuy();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }



    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_first_charge;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window changes are made after super.onStart, once the dialog window exists; here the
        // dialog is centered and stretched to full width.
        applyGravityStyle(GravityEnum.Center);

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim amount of zero leaves the screen behind the dialog undarkened.
        lp.dimAmount = 0f;

        dialogWindow.setAttributes(lp);
    }


    public void setOnClickBuyListener(OnClickBuyListener listener){
        this.listener = listener;
    }

    public interface OnClickBuyListener {
        void onBuy();

        void cannel();
    }
}
