/*
 * Hosts one of several settings and chat-management screens under a shared toolbar. onCreate reads
 * the FRAGMENTNAME, fragmentData, fragmentData2 and type extras, titles the toolbar, builds the
 * matching fragment and attaches it with the name as its transaction tag. The same name later
 * chooses the toolbar arrow, the options menu, which menu actions call into the fragment and which
 * activity results are forwarded. FRAGMENTNAME must be non-null, because switching on a null
 * String throws, and it should be one of the six names onCreate handles.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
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
import com.calrovel.live.fragment.FeedbackFragment;
import com.calrovel.live.fragment.LiveRoomManagerFragment;
import com.calrovel.live.fragment.SettingFragment;
import com.calrovel.live.outroom.editinfo.EditInfoFragemnt;
import com.calrovel.live.room.chat.ChatFansManageFragment;
import com.calrovel.live.room.chat.FansChatListFragment;

@NBSInstrumented
public class FragmentMgrActivity extends BaseActivity {
    /**
     * The one hosted fragment. showFragment may replace it with an instance the FragmentManager
     * already holds under the same tag.
     */
    private Fragment fragment;
    public NBSTraceUnit traceUnit;

    private String fragmentName; // 要跳转的fragment
    private String fragmentData; // 要处理传递的数据
    private String fragmentData2; // 要处理传递的数据
    private String type; // 传递的数据类型


    /**
     * Prefers a fragment already registered under tag, for example one the FragmentManager
     * restored when the activity was recreated, over the fresh instance, so the same screen is not
     * stacked twice. An unadded fragment is added to contentFrame and shown, while an added one is
     * only shown. If nothing is registered under tag, fragment must already be non-null when this
     * runs.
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
     * Installs the layout's toolbar as the action bar with the given title and a tinted back
     * arrow. setDisplayShowHomeEnabled(false) hides the app icon and leaves only the arrow. The
     * method reads fragmentName, so it must run after that field is set.
     */
    public void setupToolbar(String title) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 添加自定义的返回箭头
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setTitle(title);
            Drawable upArrow;
            // Listed and unlisted names currently get the same drawable with the same font_b tint.
            switch (fragmentName) {
                case "EditInfoFragment":
                case "SettingFragment":
                case "LiveRoomManagerFragment":
                case "BlackListMgrFragmnet":
                case "GuardianRankingFragment":
                case "ManagerFragment1":
                case "ManagerFragment2":
                case "ManagerFragment3":
                case "FeedbackFragment":
                case "EditUserFragemnt":
                    upArrow = getResources().getDrawable(R.drawable.pub_btn_black_n);
                    //设置给定颜色的mask
                    upArrow.setColorFilter(getResources().getColor(R.color.font_b), PorterDuff.Mode.SRC_ATOP);
                    break;
                default:
                    upArrow = getResources().getDrawable(R.drawable.pub_btn_black_n);
                    //设置给定颜色的mask
                    upArrow.setColorFilter(getResources().getColor(R.color.font_b), PorterDuff.Mode.SRC_ATOP);
                    break;
            }

            // The home button now shows the custom arrow; its clicks reach onOptionsItemSelected
            // as android.R.id.home, which finishes the activity.
            ab.setHomeAsUpIndicator(upArrow);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Only the EditInfoFragment and EditUserFragemnt names pass the result on to the hosted
     * fragment; for any other name the result stops here after super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentName.equals("EditInfoFragment")) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (fragmentName.equals("EditUserFragemnt")) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FragmentMgrActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_mgr);
        // Extras are read once. fragmentData and fragmentData2 are used only by the
        // ChatFansManageFragment case.
        fragmentName = getIntent().getStringExtra("FRAGMENTNAME");
        fragmentData = getIntent().getStringExtra("fragmentData");
        fragmentData2 = getIntent().getStringExtra("fragmentData2");
        type = getIntent().getStringExtra("type");
        // Each case sets the title before building its fragment. A name with no case builds
        // nothing, so showFragment can only succeed if a fragment with that tag was already
        // restored.
        switch (fragmentName) {
            case "EditInfoFragment": // 编辑资料
                setupToolbar("编辑资料");
                if (fragment == null) {
                    fragment = new EditInfoFragemnt();
                }
                break;
            case "SettingFragment": // 设置
                setupToolbar("设置");
                if (fragment == null) {
                    fragment = new SettingFragment();
                }
                break;
            case "LiveRoomManagerFragment":// 直播间管理
                setupToolbar("直播间管理");
                if (fragment == null) {
                    fragment = new LiveRoomManagerFragment();
                }
                break;
            case "FeedbackFragment": // 意见反馈
                setupToolbar("意见反馈");
                if (fragment == null) {
                    fragment = new FeedbackFragment();
                }
                break;
            case "ChatFansManageFragment": // 聊天室管理
                setupToolbar("聊天室管理");
                if (fragment == null) {
                    fragment = ChatFansManageFragment.newInstance(fragmentData, fragmentData2);
                }
                break;
            case "FansChatListFragment": // 粉丝团
                setupToolbar("粉丝团");
                if (fragment == null) {
                    fragment = new FansChatListFragment();
                }
                break;
        }
        // Using the fragment name as the tag is what lets showFragment find a restored instance.
        showFragment(fragmentName);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * FeedbackFragment gets menu_send and both edit names get menu_main, while other names inflate
     * nothing. Returning true still displays the menu, even when it is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //1.加载菜单文件到menu。
        switch (fragmentName) {
            case "FeedbackFragment":
                getMenuInflater().inflate(R.menu.menu_send, menu);
                break;
            case "EditInfoFragment":
            case "EditUserFragemnt":
                getMenuInflater().inflate(R.menu.menu_main, menu);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Home finishes the activity. action_settings submits the edit form only for EditInfoFragment,
     * btnSend submits feedback only for FeedbackFragment, and these three ids consume the event.
     * Other ids go to super, whose result is returned. The exit hook runs on both return paths, so
     * every enter hook is paired.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_settings) { // 编辑资料
            switch (fragmentName) {
                case "EditInfoFragment":
                    ((EditInfoFragemnt) fragment).submitInfo();
                    break;
            }

        } else if (id == R.id.btnSend) {
            // 发送意见反馈
            if ("FeedbackFragment".equals(fragmentName)) {
                ((FeedbackFragment) fragment).submitFeedback();
            }
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FragmentMgrActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FragmentMgrActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FragmentMgrActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported before super.onStart and its trace closes after it, as in the
        // other traced activities.
        NBSApplicationStateMonitor.getInstance().activityStarted(FragmentMgrActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FragmentMgrActivity.class.getName());
        super.onStop();
    }
}
