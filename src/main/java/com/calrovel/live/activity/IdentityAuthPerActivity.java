/*
 * Shows an introduction screen with a back button and an auth button. The auth button launches
 * IdentityAuthActivity for a result. When that screen returns result 304, this one sets 304 itself
 * and finishes, passing the outcome of the identity submission one level further up. The other
 * lifecycle overrides only wrap their super calls with NBS instrumentation.
 */
package com.calrovel.live.activity;

import android.content.Intent;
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

@NBSInstrumented
public class IdentityAuthPerActivity extends BaseActivity {

    ImageView backButton;
    Button authButton;
    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(IdentityAuthPerActivity.class.getName());
        super.onCreate(savedInstanceState);

        // The layout is set here directly, so every findViewById below has to come after this
        // call.
        setContentView(R.layout.fragment_identityauth_per);

        backButton = (ImageView) findViewById(com.kuaimao.video.R.id.btn_back);
        authButton = (Button) findViewById(R.id.btnAuth);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, this refers to the listener, so NBS records the
                // listener object rather than the activity.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intentBack = new Intent(IdentityAuthPerActivity.this, IdentityAuthActivity.class);
                // Request code 0 is used, but onActivityResult does not check it and reacts to the
                // result code alone.
                startActivityForResult(intentBack, 0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as the one returned when the user backs out of the form,
        // leaves this screen open so the user can try again.
        super.onActivityResult(requestCode, resultCode, data);
        // 304: identity info submitted, pass it on to the caller
        if (resultCode == 304) {
            setResult(304);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, IdentityAuthPerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(IdentityAuthPerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(IdentityAuthPerActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(IdentityAuthPerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Only the stop is reported; no closing instrumentation call follows super.
        NBSApplicationStateMonitor.getInstance().activityStopped(IdentityAuthPerActivity.class.getName());
        super.onStop();
    }
}
