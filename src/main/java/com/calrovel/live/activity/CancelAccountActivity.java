/*
 * Account-cancellation screen, 账号注销. It inflates a layout with a back icon that simply finishes
 * the activity and a link button that opens a customer-service chat for the logged-in user. The
 * lifecycle overrides bracket the platform calls with the NBS tracing agent's hooks, so each trace
 * measures the base-class work as well as this screen's own setup.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.customerservicemodule.CustomerserviceManager;

/**
 * 账号注销
 */
@NBSInstrumented
public class CancelAccountActivity extends BaseActivity {
    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the measured span includes the base-class setup
        // of HttpAction and the handler as well as layout inflation; activityCreateEndIns at the
        // end of the method closes it.
        NBSTraceEngine.startTracing(CancelAccountActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account);

        Button btnLink = findViewById(R.id.btnLink);
        // This id comes from the com.kuaimao.video R class, not com.calrovel.live.R like the rest of
        // this layout.
        ImageView ivBack = findViewById(com.kuaimao.video.R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The chat is opened with the current user's id, name and avatar, an empty phone
                // field and the fixed reception group. The device field joins device name and
                // device id with no separator, so name "A1" and id "x9" give "A1x9". The note puts
                // configVersion after a platform label and brandName after a channel label.
                CustomerserviceManager.getInstance().startChat(
                        CancelAccountActivity.this,
                        UserInfoManager.INSTANCE.getUserIdtoString(), // 用户Id
                        UserInfoManager.INSTANCE.getUserName(),// 用户名称
                        UserInfoManager.INSTANCE.getUserInfo().getAvatar(), // 用户头像
                        "", // 用户电话
                        "官方客服",// 接待组名称
                        Utility.getDeviceName() + Utility.getDeviceId(), //设备ID
                        "平台 " + AppConfig.configVersion + "渠道 " + AppConfig.brandName);//备注
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CancelAccountActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart timing wraps only the super call, so it records the platform's restart work.
        NBSAppInstrumentation.activityRestartBeginIns(CancelAccountActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CancelAccountActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the state monitor before super.onStart, and the start trace
        // ends once the platform call returns.
        NBSApplicationStateMonitor.getInstance().activityStarted(CancelAccountActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop runs, mirroring the start report in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(CancelAccountActivity.class.getName());
        super.onStop();
    }
}
