/*
 * Shows a bottom-anchored tool sheet of five buttons and forwards each tap to one listener set
 * from outside. init reads isLiver only once, when it hides the screenshot, mirror and camera
 * buttons, so setType only has an effect if it is called before init runs. The listener can be set
 * at any time, because each tap checks it for null at the moment of the click.
 */
package com.calrovel.live.room.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

@NBSInstrumented
public class AnchorToolsDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout btnCamera;
    private LinearLayout btnMirror;
    private LinearLayout btnScreenshots;
    private LinearLayout btnLlShare;
    private LinearLayout btnLlLinkMic;
    private OnClickToolsListener mOnClickToolsListener;

    /**
     * False by default, so unless setType(true) is called, the screenshot, mirror and camera
     * buttons are hidden; share and link-mic stay visible either way.
     */
    private boolean isLiver;

    @Override
    public void init() {
        // getView() must already return the layout inflated from getViewLayoutId, or every lookup
        // here throws NullPointerException.
        btnScreenshots = getView().findViewById(R.id.btnLlScreenshots);
        btnMirror = getView().findViewById(R.id.btnLlMirror);
        btnCamera = getView().findViewById(R.id.btnLlCamera);
        btnLlShare = getView().findViewById(R.id.btnLlShare);
        btnLlLinkMic = getView().findViewById(R.id.btnLlLinkMic);
        btnScreenshots.setOnClickListener(this);
        btnMirror.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnLlShare.setOnClickListener(this);
        btnLlLinkMic.setOnClickListener(this);


        if (!isLiver) {
            btnScreenshots.setVisibility(View.GONE);
            btnMirror.setVisibility(View.GONE);
            btnCamera.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btnLlScreenshots:
                if (mOnClickToolsListener != null) {
                    // Only the screenshot callback receives a view, and it is the screenshot
                    // button itself.
                    mOnClickToolsListener.clickScreenshots(btnScreenshots);
                }
                break;
            case R.id.btnLlMirror:
                if (mOnClickToolsListener != null) {
                    mOnClickToolsListener.clickMirror();
                }
                break;
            case R.id.btnLlCamera:
                if (mOnClickToolsListener != null) {
                    mOnClickToolsListener.clickCamrea();
                }
                break;
            case R.id.btnLlShare:
                if (mOnClickToolsListener != null) {
                    mOnClickToolsListener.clickShare();
                }
                break;
            case R.id.btnLlLinkMic:
                if (mOnClickToolsListener != null) {
                    mOnClickToolsListener.clickLinkMic();
                }
                // Link-mic is the only action that also closes the sheet, and it closes even when
                // no listener is set; the other four leave the sheet open.
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();


        // Done in onStart, when the dialog and its window exist: bottom gravity, full width and a
        // dim of 0 leave the content behind the sheet fully visible.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.0f;
        window.setAttributes(wlp);
    }

    public interface OnClickToolsListener {
        void clickScreenshots(View view);

        void clickMirror();

        void clickCamrea();

        void clickShare();

        void clickLinkMic();
    }

    /**
     * Replaces any earlier listener; passing null makes all five buttons do nothing except
     * link-mic's dismiss.
     */
    public void setOnClickToolsListern(OnClickToolsListener onClickToolsListener) {
        mOnClickToolsListener = onClickToolsListener;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_anchor_tools;
    }


    public void setType(boolean type) {
        this.isLiver = type;
    }
}
