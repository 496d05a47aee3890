/*
 * Shows the reward rules as HTML-formatted text in a bottom-anchored dialog. Only the close icon
 * dismisses it.
 */
package com.calrovel.live.room.dialog;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class GoddessRuleDialog extends BaseDialogFragment {
    private ImageView closeDialog;
    private TextView tvRule;


    @Override
    public void init() {
        // Cancel by back press and by outside touch are both turned off, so dismissal goes only
        // through closeDialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        closeDialog = getView().findViewById(R.id.closeDialog);
        tvRule = getView().findViewById(R.id.tvRule);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The rules string resource is parsed as HTML, so its markup renders as styling rather
        // than literal tags.
        tvRule.setText(Html.fromHtml(getString(R.string.goddess_rule)));
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_goddess_rule;
    }
}
