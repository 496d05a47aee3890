/*
 * Builds and shows a centred promotional dialog entirely inside the constructor, so the object
 * keeps no state, and a tap outside does not close it. The image comes from the model through
 * Glide, and the current time is saved in preferences under "showDialog". The detail button opens
 * the model's URL in WebActivity; the close button only dismisses.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.SPreferencesTool;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.ActiveModel;

public class DialogActive {

    public DialogActive(Activity activity, ActiveModel activeModel){

        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NormalDialog).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {//修复Activity运行结束后弹出Dialog可能会crash
            dialog.show();
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // The layout is set on the window after show, and the views below are looked up from that
        // window.
        window.setContentView(R.layout.dialog_active);

        ImageView ivBG = (ImageView)window.findViewById(R.id.active_bg);
        Button btnDetail = (Button)window.findViewById(R.id.btnDetail);
        ImageView btnClose = (ImageView)window.findViewById(R.id.btnClose);

        Glide.with(ivBG.getContext()).load(activeModel.getImg()).into(ivBG);

        // The time is saved whenever the dialog is built, even when the activity is finishing and
        // show was skipped.
        String strTime = Utility.formatMillisStringDate(String.valueOf(System.currentTimeMillis()));
        SPreferencesTool.getInstance().putString(activity, "showDialog", strTime);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click body for the monitoring library.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();

                WebTransportModel msgBanner = new WebTransportModel();
                msgBanner.url = activeModel.getUrl();
                msgBanner.title = activeModel.getTitle();
                // An empty URL only dismisses the dialog; otherwise the title and URL go to
                // WebActivity as a serializable extra under the key "msgBanner".
                if (!msgBanner.url.isEmpty()){
                    Intent intent = new Intent(activity, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", msgBanner);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

}
