/*
 * Full-screen variant of the fragment host, 透明背景. It reuses the activity_fragment_mgr layout,
 * hides its toolbar, and picks one of six fragments from the FRAGMENTNAME extra: level, rankings,
 * guardian ranking, user agreement, privacy or fan chat management. The chosen fragment is
 * attached with the name as its tag. An unrecognised name builds no fragment and the frame stays
 * empty. FRAGMENTNAME itself must be non-null, because the switch on it would throw.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.fragment.RankingListControlFragment;
import com.calrovel.live.fragment.UserAgreementFragment;
import com.calrovel.live.fragment.UserPrivateFragment;
import com.calrovel.live.fragment.level.MineLevelFragment;
import com.calrovel.live.outroom.guard.GuardianRankingControlFragment;
import com.calrovel.live.room.chat.FansChatManageFragment;

/**
 * 透明背景Fragnemt
 */
@NBSInstrumented
public class FragmentTransparentActivtiy extends BaseActivity {

    /**
     * Kept only so onCreate can hide it; no title or menu is set on it.
     */
    Toolbar toolbar;

    private Fragment fragment;
    public NBSTraceUnit traceUnit;

    private String fragmentName; // 要跳转的fragment


    /**
     * Uses the same tag-reuse logic as FragmentMgrActivity. An instance the FragmentManager
     * already holds under tag replaces the new one, and only an unadded fragment is added to
     * contentFrame.
     */
    private void showFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing != null) {
            fragment = existing;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (!fragment.isAdded()) {    // 先判断是否被add过
            transaction
                    .add(R.id.contentFrame, fragment, tag)
                    .show(fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * Results are handled only by the base class and are not forwarded to the hosted fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FragmentTransparentActivtiy.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_mgr);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // 隐藏toolbar
        String fragmentData = getIntent().getStringExtra("fragmentData");
        String type = getIntent().getStringExtra("fragmentType");
        // GONE also removes the toolbar's space from the layout, so the fragment fills the whole
        // frame.
        toolbar.setVisibility(View.GONE);

        fragmentName = getIntent().getStringExtra("FRAGMENTNAME");
        // Each case builds a fresh fragment. Only the guardian ranking case uses the fragmentData
        // extra.
        switch (fragmentName) {
            case "MyLevelFragment": // 我的等级
                if (fragment == null) {
                    fragment = new MineLevelFragment();
                }
                break;
            case "RankingListControlFragment": // 榜单
                if (fragment == null) {
                    fragment = new RankingListControlFragment();
                }
                break;
            case "GuardianRankingFragment": // 守护
                if (fragment == null) {
                    fragment = GuardianRankingControlFragment.newInstance(fragmentData);
                }
                break;
            case "UserAgreementFragment": //用户协议
                if (fragment == null) {
                    fragment = new UserAgreementFragment();
                }
                break;
            case "UserPrivateFragment": //用户隐私
                if (fragment == null) {
                    fragment = new UserPrivateFragment();
                }
                break;
            case "FansChatManageFragment": //聊天室管理
                if (fragment == null) {
                    fragment = new FansChatManageFragment();
                }
                break;
        }
        // This guard is why an unknown name leaves an empty screen rather than failing inside
        // showFragment, which dereferences fragment.
        if (fragment != null) {
            showFragment(fragmentName);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FragmentTransparentActivtiy.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FragmentTransparentActivtiy.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FragmentTransparentActivtiy.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the state monitor before super.onStart, and its trace ends
        // after the call returns.
        NBSApplicationStateMonitor.getInstance().activityStarted(FragmentTransparentActivtiy.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FragmentTransparentActivtiy.class.getName());
        super.onStop();
    }
}
