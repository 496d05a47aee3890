/*
 * Tests the ranking screens against rankings the server computes from its recorded gifts, the
 * seeded ones plus one gift each test adds under the lock on backend.state. The ranking activity
 * is built by hand, from the intent the rank button starts or from an intent naming
 * GuardianRankingFragment, because Robolectric only records started intents and does not launch
 * them. Each page counts as loaded once its second-place gap shows the expected value, and only
 * then are the three podium names read.
 */
package com.calrovel.live.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.HomeApi;
import server.State;

/** The rankings and an anchor's guard ranking, computed by the server from the gifts it recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RankingTest extends HomeSupport.SignedIn {

    @Test
    public void rankButtonOpensTheRankingsOrderedByTheGiftsOfEachPeriod() throws Exception {
        // The gift is recorded before the screen opens, so every period's ranking already includes
        // it.
        sendGift(user, "13900000002", 5000);
        HomeFragment home = HomeSupport.show(new HomeFragment());
        home.requireView().findViewById(R.id.btn_rank).performClick();
        Intent intent = shadowOf(home.requireActivity()).getNextStartedActivity();
        Activity ranking = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();

        // charm of today: the anchors' share of what they received today
        assertEquals("阿星 小鹿 糖糖", podium(ranking, "956.0"));
        ranking.findViewById(R.id.tab_3).performClick();
        assertEquals("木子 阿星 小鹿", podium(ranking, "1000.0"));
        // wealth of all time: what the users sent
        ranking.findViewById(R.id.tabRich).performClick();
        assertEquals("大哥 viewer 阿豪", podium(ranking, "1.15万"));
    }

    @Test
    public void guardRankingListsWhoSentTheAnchorMostWithTheViewersOwnAmount() throws Exception {
        // This single 100-coin gift is all the viewer has sent this anchor, so the viewer's own
        // intimacy line must read 100.0.
        String anchor = sendGift(user, "13900000001", 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class)
                .putExtra("FRAGMENTNAME", "GuardianRankingFragment")
                .putExtra("fragmentData", anchor);
        // The anchor's uid is passed as fragmentData and picks whose guard ranking the fragment
        // shows.
        Activity guard = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();

        Backends.waitUntil(() -> "亲密度: 100.0".equals(text(guard, R.id.strCoins)));
        assertEquals("viewer", text(guard, R.id.nickname));
        // The viewer's 100 coins place third, behind two seeded senders.
        assertEquals("大哥", text(guard, R.id.tvNameTop1));
        assertEquals("阿豪", text(guard, R.id.tvNameTop2));
        assertEquals("viewer", text(guard, R.id.tvNameTop3));
    }

    /** A gift the user sent to the anchor with that phone, recorded as the server records its seeded gifts. */
    private String sendGift(State.User from, String anchorPhone, long coins) {
        synchronized (backend.state) {
            State.User anchor = backend.state.userByPhone(anchorPhone);
            // Stamped with the current time, so the gift counts toward today's periods as well as
            // all-time ones.
            HomeApi.gift(backend.state, from, anchor, coins, System.currentTimeMillis());
            return anchor.uid;
        }
    }

    /** The three names on the podium of the page shown, once its second place shows that gap. */
    private static String podium(Activity ranking, String secondGap) throws Exception {
        ViewPager pager = ranking.findViewById(R.id.mAbSlidingTabView);
        // Takes the page through the adapter for the tab currently selected; a tab click changes
        // which page is taken.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        Backends.waitUntil(() -> page.getView() != null && secondGap.equals(text(page.requireView(), R.id.special_content2)));
        View view = page.requireView();
        return text(view, R.id.special_nickname) + " " + text(view, R.id.special_nickname2) + " " + text(view, R.id.special_nickname3);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // Returns null when the id is absent, so a wait's equals check just fails and the wait
        // keeps polling.
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
