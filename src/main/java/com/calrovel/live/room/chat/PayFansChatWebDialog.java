/*
 * Bottom-anchored web dialog for buying a fan card, which moves the base class's web view into its
 * own container.
 */
package com.calrovel.live.room.chat;

import android.widget.LinearLayout;

import com.calrovel.live.R;
import com.calrovel.live.room.dialog.BaseWebDialog;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

//购买粉丝卡
public class PayFansChatWebDialog extends BaseWebDialog {
    private LinearLayout layout;

    @Override
    public void init() {
        super.init();
        layout = getView().findViewById(R.id.layou);
        // Clearing the container first leaves the web view as its only child.
        layout.removeAllViews();
        layout.addView(mWebView);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_pay_fans_chat;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
    }
}
