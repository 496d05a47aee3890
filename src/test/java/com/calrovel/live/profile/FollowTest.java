/*
 * Drives the follow, fans, homepage and room-management screens through Robolectric against a
 * local backend, and checks both what the screens show and what the backend's state holds
 * afterwards. Each test signs users in through the backend, sometimes seeds follows, blacklists or
 * auth status straight into that state, and opens activities with intents or clicks. Screen
 * updates arrive asynchronously, so every check on loaded data polls with waitUntil instead of
 * asserting at once. Access to backend.state is wrapped in synchronized blocks throughout, since
 * the same object is read and changed while requests are served.
 */
package com.calrovel.live.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.follow.FollowAndFansAdapter;
import com.calrovel.live.fragment.DeblockingFragmentDialog;
import com.calrovel.live.outroom.follow.FollowAndFansActivity;
import com.calrovel.live.outroom.mine.MineFragment;
import com.calrovel.live.room.ViewerLiveActivity;
import com.galmeto.base.bean.CpncernModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.imglist.PhotoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.State;

/** A user's homepage with follows and fans, and an anchor's room lists. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends Backends.WithBackend {

    /**
     * Base-class hook: boots the app against this test's backend, so every test starts from a
     * launched app.
     */
    @Override
    protected void started() throws Exception {
        Screens.startApp(backend);
    }

    /**
     * Opens a homepage by passing the uid as the "userinfo" extra; setup() runs the activity
     * through create, start and resume, so its loading requests are already sent when this
     * returns.
     */
    private static FollowAndFansActivity homepage(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowAndFansActivity.class).putExtra("userinfo", uid);
        return Robolectric.buildActivity(FollowAndFansActivity.class, intent).setup().get();
    }

    /**
     * Reads nicknames from the adapter's data rather than from rendered rows, so the result does
     * not depend on RecyclerView layout passes.
     */
    private static List<String> rows(FollowAndFansActivity page) {
        List<String> names = new ArrayList<>();
        for (CpncernModel row : ((FollowAndFansAdapter) ((RecyclerView) page.findViewById(R.id.recyclerview)).getAdapter()).getData()) {
            names.add(row.getNickname());
        }
        return names;
    }

    @Test
    public void followedUserIsInMyFollowsAndIAmInTheirFans() throws Exception {
        // Alice signs in last and is the acting user for the rest of the test; Bob only has to
        // exist as someone to follow.
        State.User bob = Backends.signIn(backend, "13800000002", "Bob");
        Backends.signIn(backend, "13800000001", "Alice");
        FollowAndFansActivity bobs = homepage(bob.uid);
        Backends.waitUntil(() -> "Bob".contentEquals(((TextView) bobs.findViewById(R.id.nickname)).getText()));
        assertEquals(View.GONE, bobs.findViewById(R.id.iv_anchor_live).getVisibility()); // not live: no badge
        bobs.findViewById(R.id.mFollowImg).performClick();
        Backends.waitUntil(() -> "关注成功!".equals(ShadowToast.getTextOfLatestToast()));

        // Alice's Mine tab, reached to check that the follow shows up from her side.
        Screens.Host mineTab = Screens.host(new MineFragment()).get();
        Backends.waitUntil(() -> "Alice".contentEquals(((TextView) mineTab.findViewById(R.id.nickname)).getText()));
        mineTab.findViewById(R.id.llFollowOrFans).performClick();
        FollowAndFansActivity mine = Screens.opened(FollowAndFansActivity.class).get();
        // Both conditions sit in one wait, so the test moves on only once the list and the follow
        // count both reflect the new follow.
        Backends.waitUntil(() -> rows(mine).equals(List.of("Bob"))
                && "1".contentEquals(((TextView) mine.findViewById(R.id.tv_follow_num)).getText()));

        FollowAndFansActivity bobsAgain = homepage(bob.uid);
        // Bob follows nobody, so his page's first tab shows the empty view; only the fans tab
        // (tab_2) should list Alice.
        Backends.waitUntil(() -> "Bob".contentEquals(((TextView) bobsAgain.findViewById(R.id.nickname)).getText())
                && bobsAgain.findViewById(R.id.llEmptyView).getVisibility() == View.VISIBLE);
        bobsAgain.findViewById(R.id.tab_2).performClick();
        Backends.waitUntil(() -> rows(bobsAgain).equals(List.of("Alice")));

        // a seeded anchor's avatar opens on the photo page
        FollowAndFansActivity anchors = homepage(backend.state.userByPhone("13900000001").uid);
        // Anchors come from the backend's seeded users and are looked up by phone number, not
        // created by the test.
        Backends.waitUntil(() -> "小鹿".contentEquals(((TextView) anchors.findViewById(R.id.nickname)).getText()));
        anchors.findViewById(R.id.headImg).performClick();
        PhotoListActivity photo = Screens.opened(PhotoListActivity.class).get();
        // A BitmapDrawable means the photo page actually loaded and decoded the avatar, not just
        // opened.
        Backends.waitUntil(() -> ((ImageView) photo.findViewById(R.id.picture_view)).getDrawable() instanceof BitmapDrawable);

        // a live anchor's badge enters her room, a password room only with its password
        FollowAndFansActivity locked = homepage(backend.state.userByPhone("13900000003").uid);
        // The live badge appears only after the anchor's live state has loaded, so it is polled
        // rather than asserted.
        Backends.waitUntil(() -> locked.findViewById(R.id.iv_anchor_live).getVisibility() == View.VISIBLE);
        locked.findViewById(R.id.iv_anchor_live).performClick();
        // The password form is a DeblockingFragmentDialog added under the tag "dialog"; the test
        // finds it by that tag.
        Backends.waitUntil(() -> locked.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View form = ((DeblockingFragmentDialog) locked.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        ((EditText) form.findViewById(R.id.tv_import_deblocking_psd)).setText("000000");
        form.findViewById(R.id.btn_affirm_deblocking).performClick();
        // A wrong password leaves the user in the form with a toast and must not start the room
        // activity, which the next line checks.
        Backends.waitUntil(() -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(locked).getNextStartedActivity());
        // an entry lost on the way is shown, and the next try enters
        Backend.Handler enter = backend.handler("live/enterroom");
        // One-shot failure: the first enterroom request reinstalls the saved handler and then
        // throws, which reaches the app as an HTTP 500; any later request is served normally.
        backend.on("live/enterroom", request -> {
            backend.on("live/enterroom", enter);
            throw new IllegalStateException("down");
        });
        ((EditText) form.findViewById(R.id.tv_import_deblocking_psd)).setText("123456");
        form.findViewById(R.id.btn_affirm_deblocking).performClick();
        Backends.waitUntil(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(locked).getNextStartedActivity());
        // Holds the first dialog so the wait below can tell a newly shown form apart from the old
        // one.
        Object first = locked.getSupportFragmentManager().findFragmentByTag("dialog");
        locked.findViewById(R.id.iv_anchor_live).performClick();
        Backends.waitUntil(() -> locked.getSupportFragmentManager().findFragmentByTag("dialog") != first
                && locked.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View again = ((DeblockingFragmentDialog) locked.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        ((EditText) again.findViewById(R.id.tv_import_deblocking_psd)).setText("123456");
        again.findViewById(R.id.btn_affirm_deblocking).performClick();
        // A one-element array lets the lambda store the intent; getNextStartedActivity removes the
        // intent it returns, so it is captured on the poll that finds it.
        Intent[] room = new Intent[1];
        Backends.waitUntil(() -> (room[0] = shadowOf(locked).getNextStartedActivity()) != null);
        assertEquals(ViewerLiveActivity.class.getName(), room[0].getComponent().getClassName());
        // The room intent carries the LiveModel under "chatRoomMsg", and its host must be the
        // seeded anchor of the locked room.
        assertEquals("糖糖", ((LiveModel) room[0].getParcelableExtra("chatRoomMsg")).getHost().getUsername());
    }

    @Test
    public void unfollowingEmptiesTheListAndOwnPageHasNoFollowButton() throws Exception {
        State.User bob = Backends.signIn(backend, "13800000002", "Bob");
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        // Seeds Alice following Bob directly in the state instead of going through the UI.
        synchronized (backend.state) {
            backend.state.followsOf(me.uid).add(bob.uid);
        }
        FollowAndFansActivity bobs = homepage(bob.uid);
        // A fan count of 1 shows the seeded follow has reached Bob's page before the button is
        // used to unfollow.
        Backends.waitUntil(() -> "1".contentEquals(((TextView) bobs.findViewById(R.id.tv_fans_num)).getText()));
        bobs.findViewById(R.id.mFollowImg).performClick();
        Backends.waitUntil(() -> "已取消关注!".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.state) {
            // The unfollow is checked on the backend: Bob must have no fans left.
            assertTrue(backend.state.fansOf(bob.uid).isEmpty());
        }

        FollowAndFansActivity mine = homepage(me.uid);
        Backends.waitUntil(() -> "Alice".contentEquals(((TextView) mine.findViewById(R.id.nickname)).getText()));
        // On a user's own homepage the follow button is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.mFollowImg).getVisibility());
        Backends.waitUntil(() -> mine.findViewById(R.id.llEmptyView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anchorRemovesAUserFromTheRoomBlacklist() throws Exception {
        State.User bob = Backends.signIn(backend, "13800000002", "Bob");
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        synchronized (backend.state) {
            // authstatus 1 is what makes the Mine tab report Alice as certified, the condition
            // waited on below.
            backend.state.profile(me.uid).authstatus = 1;
            // Puts Bob on Alice's room blacklist, so room management has one row to act on.
            backend.state.roomList(me.uid, "blacklist").put(bob.uid, 1_700_000_000L);
        }
        Screens.Host mine = Screens.host(new MineFragment()).get();
        Backends.waitUntil(() -> "已认证".contentEquals(((TextView) mine.findViewById(R.id.tvStatus)).getText()));
        mine.findViewById(R.id.llLiveManage).performClick();
        FragmentMgrActivity manager = Screens.opened(FragmentMgrActivity.class).get();

        // btnFollow exists only once the blacklist row has been rendered; on this screen it
        // removes the user from the list.
        Backends.waitUntil(() -> manager.findViewById(R.id.btnFollow) != null);
        assertEquals("Bob", ((TextView) manager.findViewById(R.id.nickname)).getText().toString());
        manager.findViewById(R.id.btnFollow).performClick();
        // Success is judged on the backend: the blacklist must end up empty.
        Backends.waitUntil(() -> {
            synchronized (backend.state) {
                return backend.state.roomList(me.uid, "blacklist").isEmpty();
            }
        });
    }

    @Test
    public void onlyAnAnchorReachesRoomManagement() throws Exception {
        Backends.signIn(backend, "13800000001", "Alice");
        Screens.Host mine = Screens.host(new MineFragment()).get();
        Backends.waitUntil(() -> "未认证".contentEquals(((TextView) mine.findViewById(R.id.tvStatus)).getText()));
        mine.findViewById(R.id.llLiveManage).performClick();
        // Asserted without waiting: the refusal toast is expected straight from the click once the
        // uncertified status has shown.
        assertEquals("你还不是主播~", ShadowToast.getTextOfLatestToast());
        // Nothing may be started, checked on the application's shadow, which records activity
        // starts from the whole app.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
