/*
 * Shows a centered, full-width announcement that the user can close only with its button, because
 * init turns off back-press cancelling and outside-touch cancelling. setAnnouncement must be
 * called before init, which copies the stored string into the text view once; later calls don't
 * change a dialog that is already showing.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class AnnouncementDialog extends BaseDialogFragment {
    private TextView tvAnnounce;
    private Button btnCancel;
    private String announcementStr;
    @Override
    public void init() {
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        tvAnnounce = getView().findViewById(R.id.tvAnnounce);
        btnCancel = getView().findViewById(R.id.btnCancel);
        // If setAnnouncement was never called, this sets null, which a TextView shows as empty
        // text.
        tvAnnounce.setText(announcementStr);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The base class applies center gravity first; the full-width and zero-dim values are then
        // written over the same window attributes.
        applyGravityStyle(GravityEnum.Center);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.0f;
        window.setAttributes(wlp);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_announcement;
    }

    public void setAnnouncement(String str){
        announcementStr = str;
    }
}
