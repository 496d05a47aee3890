/*
 * Robolectric tests of the search screen, opened as the home screen's search button opens it,
 * against the signed-in viewer's backend. Each test waits for the suggested anchors, runs a search
 * through the editor action, and checks the results, the server's recorded requests and follows,
 * and the search history stored on the device. The second test reopens the screen after entering a
 * room, to see that room listed as browsed.
 */
package com.calrovel.live.home;

import static com.calrovel.live.home.HomeSupport.click;
import static com.calrovel.live.home.HomeSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.fragment.HomeFragment;
import com.calrovel.live.outroom.search.SearchActivity;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.utils.SearchUtils;
import com.galmeto.base.bean.live.LiveModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Search from the home screen: results from the server, follow from a result, local history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SearchTest extends HomeSupport.SignedIn {

    @Test
    public void searchFindsAUserByNameRefusesAnEmptySearchAndFollowsAResult() throws Exception {
        SearchActivity search = openSearch();
        RecyclerView results = search.findViewById(R.id.recyclerview);
        // before a search: the live anchors the user may like
        Backends.waitUntil(() -> names(results).size() == 4);

        EditText edit = search.findViewById(R.id.edit);
        // A query of only spaces is refused on the client: a toast appears and no search request
        // is sent.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.served.contains("q100/search"));

        edit.setText("阿星");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backends.waitUntil(() -> names(results).equals(Collections.singletonList("阿星")));
        // A successful search is stored in the local history.
        assertEquals("阿星", SearchUtils.getSearchHistory(search));

        // Adapter position 1 is the first result, because the list has a header at position 0.
        TextView follow = results.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnFollow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label only changes once the server has accepted the follow, and the test also checks
        // the server's follow list directly.
        Backends.waitUntil(() -> "已关注".equals(((TextView) results.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.btnFollow)).getText().toString()));
        synchronized (backend.state) {
            assertTrue(backend.state.followsOf(user.uid).contains(backend.state.userByPhone("13900000002").uid));
        }
    }

    @Test
    public void aLiveResultEntersItsRoomAndIsThenShownAsBrowsedAndLive() throws Exception {
        SearchActivity search = openSearch();
        RecyclerView results = search.findViewById(R.id.recyclerview);
        Backends.waitUntil(() -> names(results).size() == 4); // the anchors the user may like, as the screen opens
        EditText edit = search.findViewById(R.id.edit);
        edit.setText("小鹿");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backends.waitUntil(() -> names(results).equals(Collections.singletonList("小鹿")));

        click(results, 0);
        Intent[] started = new Intent[1];
        Backends.waitUntil(() -> (started[0] = shadowOf(search).getNextStartedActivity()) != null);
        assertEquals(ViewerLiveActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("小鹿", ((LiveModel) started[0].getParcelableExtra("chatRoomMsg")).getHost().getUsername());

        // Reopening the screen shows the room just entered in the browsed list, as a single row
        // whose only text is the anchor's name.
        SearchActivity again = openSearch();
        RecyclerView browsed = again.findViewById(R.id.rv_search_browse);
        Backends.waitUntil(() -> browsed.getAdapter() != null && browsed.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("小鹿"), HomeSupport.texts(browsed.getChildAt(0)));
    }

    /** The search screen as the home screen's search button opens it. */
    private SearchActivity openSearch() {
        // The home screen's button only records an intent, so the search activity is built from
        // that intent here.
        HomeFragment home = HomeSupport.show(new HomeFragment());
        home.requireView().findViewById(R.id.btn_search).performClick();
        Intent intent = shadowOf(home.requireActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }
}
