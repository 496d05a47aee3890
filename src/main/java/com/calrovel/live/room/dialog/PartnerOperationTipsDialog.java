/*
 * A centred dialog that shows the text passed through setContent and closes when its confirm label
 * is tapped.
 */
package com.calrovel.live.room.dialog;

import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class PartnerOperationTipsDialog extends BaseDialogFragment {

    private TextView tvConfirm;
    private TextView tvContent;

    private String mContentStr;

    @Override
    public void init() {
        tvConfirm = getView().findViewById(R.id.tvConfirm);
        tvContent = getView().findViewById(com.galmeto.im.R.id.tvContent);
        tvConfirm.setOnClickListener(v -> {
            dismiss();
        });

        // The text is applied only here, so setContent must run before init. Calling it after the
        // view is built does not update the label that is shown, and a null value leaves the label
        // empty.
        tvContent.setText(mContentStr);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_partner_tips;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    public void setContent(String content) {
        this.mContentStr = content;
    }
}
