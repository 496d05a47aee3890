/*
 * Common base for the app's activities. onCreate fetches the shared HttpAction instance and
 * creates a CommonHandler bound to this activity, so subclasses must call super.onCreate before
 * touching handler or httpAction, which are null until then. onPause and onResume report the
 * session to the Umeng analytics agent, and onDestroy discards the handler. doHandler, the
 * CommonDoHandler callback, does nothing here and is left for subclasses to override.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.utils.Handler.CommonDoHandler;
import com.calrovel.live.utils.Handler.CommonHandler;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, CommonDoHandler {

    protected CommonHandler<BaseActivity> handler;
    protected HttpAction httpAction;

    private void init(){
        handler=new CommonHandler<>(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpAction = HttpAction.getInstance();
        init();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void doHandler(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages and callbacks are removed before the field is nulled, so queued work
        // does not reach an activity that is already destroyed; the null check makes a second call
        // harmless.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }
}
