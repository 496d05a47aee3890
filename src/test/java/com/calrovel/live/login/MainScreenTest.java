/*
 * Checks the main tab screen after a sign-in: its session requests fill the app's shared statics
 * and the IM and push logins, an activity notice shows once a day, and the bottom bar switches
 * fragments. signIn seeds the backend state under its lock with an announcement, a switch, and an
 * activity title and URL. It then runs the app start, sets the two recharge flags to the opposite
 * of what the answers should leave, and signs in. Each test builds the screen through mainScreen,
 * which returns only once all five session LiveData values are set; the backend is stopped after
 * every test.
 */
package com.calrovel.live.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.jpush.android.api.JPushInterface;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.viewmodel.TabMenuViewModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.env.ConstantCacha;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.State;

/** The main screen: the session work it does after login, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The in-process server the app is pointed at; a new one per test, stopped in stopBackend.
     */
    private Backend backend;
    private State.User user;

    @Before
    public void signIn() throws Exception {
        backend = Backends.startAndPointApp();
        // The seed data is written under the state's own lock, as every test here changes
        // backend.state.
        synchronized (backend.state) {
            backend.state.announcements.add("文明直播，理性消费");
            backend.state.switches.put("hotTopLock", true);
            backend.state.activityTitle = "周年庆";
            backend.state.activityUrl = "/web/anniversary";
        }
        Screens.appStarted(backend);
        // Set opposite to the expected outcome, so the later asserts prove the session answers
        // changed them: isXBCharge goes false to true, isReCharge true to false.
        ConstantCacha.isXBCharge = false;
        ConstantCacha.isReCharge = true;
        user = Backends.signIn(backend, "13600136000", "新主播");
    }

    @After
    public void stopBackend() throws InterruptedException {
        Backends.stop(backend);
    }

    /** The main screen once the answers of its session requests have reached their observers. */
    private TabMenuActivity mainScreen() throws InterruptedException {
        TabMenuActivity menu = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        TabMenuViewModel session = new ViewModelProvider(menu).get(TabMenuViewModel.class);
        // All five values being non-null means every session answer has reached its observer; the
        // App statics checked later may not be filled before that.
        Backends.waitUntil(() -> session.getGetOnceMsg().getValue() != null && session.getGetAnnounce().getValue() != null
                && session.getGetGiftList().getValue() != null && session.getRechargeLiveData().getValue() != null
                && session.getRechargeSwitchLiveData().getValue() != null);
        return menu;
    }

    @Test
    public void sessionLoadsIntoTheAppAndTheTabsSwitch() throws Exception {
        TabMenuActivity menu = mainScreen();
        // The IM login id is the uid with a "live_" prefix, so uid 1001 logs in as live_1001; the
        // push alias is the bare uid.
        assertEquals("live_" + user.uid, TIMManager.getInstance().getLoginUser());
        assertEquals(user.uid, JPushInterface.getAlias());
        assertFalse(App.luxuriouslist.isEmpty());
        assertFalse(App.multiLick.isEmpty());
        assertEquals("文明直播，理性消费", App.listAnnounce.get(0));
        assertTrue(ConstantCacha.isXBCharge);
        assertFalse(ConstantCacha.isReCharge);
        // The latest dialog is only inspected after this request was served, so the notice checked
        // is the one shown after it.
        Backends.waitUntil(() -> backend.served.contains("v1/q190/getandroidselfuid"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNotNull(notice.findViewById(R.id.btnDetail));

        // The bottom bar: home, the go-live button, mine.
        notice.dismiss();
        ((ViewGroup) menu.findViewById(R.id.bottomTabLayout)).getChildAt(2).performClick();
        // Tab switches hide the other fragment instead of removing it, so each tab's fragment is
        // found by tag and isHidden tells which one shows.
        Backends.waitUntil(() -> !fragment(menu, "peopleFragment").isHidden());
        assertTrue(fragment(menu, "ListFragment").isHidden());
        ((ViewGroup) menu.findViewById(R.id.bottomTabLayout)).getChildAt(0).performClick();
        Backends.waitUntil(() -> !fragment(menu, "ListFragment").isHidden());
    }

    @Test
    public void activityNoticeShowsOncePerDay() throws Exception {
        // The first build on a fresh day shows the notice, recognised by its detail button.
        mainScreen();
        Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(first.findViewById(R.id.btnDetail));
        first.dismiss();
        mainScreen();
        // A second main screen built the same day leaves the first dialog as the latest one, so no
        // new notice was shown.
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    /**
     * Looks a fragment up by tag in the activity's support manager; null when none with that tag
     * was added.
     */
    private static Fragment fragment(TabMenuActivity menu, String tag) {
        return menu.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static List<String> names(List<GiftModel> gifts) {
        List<String> names = new ArrayList<>();
        for (GiftModel gift : gifts) {
            names.add(gift.getName());
        }
        return names;
    }
}
