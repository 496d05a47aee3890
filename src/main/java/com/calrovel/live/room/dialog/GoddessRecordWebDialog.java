/*
 * Shows a centred dialog that places the web view from BaseX5WebDialog into the layou container
 * and closes when ivClose is tapped.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class GoddessRecordWebDialog extends BaseX5WebDialog {

    private LinearLayout layout;
    private ImageView ivClose;

    @Override
    public void init() {
        // super.init runs before mWebView is added to the container, and the close button is wired
        // last.
        super.init();
        layout = getView().findViewById(R.id.layou);
        ivClose = getView().findViewById(com.kuaimao.video.R.id.ivClose);
        layout.addView(mWebView);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GoddessRecordWebDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_goddess_record;
    }
}
