/*
 * Builds a two-page management screen inside a live room: a tab strip drawn by MagicIndicator
 * above a ViewPager whose pages are two MineManagerFragment instances for the logged-in user.
 * onCreateView inflates the layout and binds both views, then initView builds the page list, wires
 * the tab navigator to the pager and installs the pager adapter. Tab labels come from titles and
 * pages from the list built in initView, so the two must keep the same length and order. The other
 * lifecycle overrides only wrap the superclass calls with tracing hooks.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.adapter.LiveRoomAdapter;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.outroom.manager.MineManagerFragment;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.helper.UserInfoManager;
import com.calrovel.live.utils.ScreenUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@NBSInstrumented
public class LiveRoomManagerFragment extends BaseFragment {

    /**
     * Both view fields are assigned in onCreateView before initView runs; initMagicIndicator reads
     * them, including later from the tab click listener.
     */
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private LiveRoomAdapter adapter;
    /**
     * Tab labels by page index: index 0 is the blacklist tab and index 1 the mute tab, matching
     * the order in which initView adds the page fragments.
     */
    private String[] titles = new String[]{"拉黑", "禁言"};

    /**
     * Tab count and text come from titles, not from the pager adapter, and each tab click moves
     * the pager to that tab's index. ViewPagerHelper.bind then feeds pager scrolling and selection
     * back to the indicator, so the underline follows swipes too.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
                simplePagerTitleView.setPadding(ScreenUtils.dip2px(context, 35f), 0, ScreenUtils.dip2px(context, 35f), 0);
                // Normal and selected colours are both black, so colour does not mark the selected
                // tab; the line indicator below does.
                simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below, 10 dp, instead of
                // stretching it to the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#000000"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Creates one MineManagerFragment per tab for the current user's id and adds the one built
     * with type 1 first, so page 0 lines up with titles[0] and page 1 with titles[1]. Swapping the
     * add order without swapping titles would put the wrong label over each page.
     */
    private void initView() {
        ArrayList<Fragment> list = new ArrayList<>();

        MineManagerFragment mute = MineManagerFragment.Companion.newInstance(2, String.valueOf(UserInfoManager.INSTANCE.getUserId()));
        MineManagerFragment blacklist = MineManagerFragment.Companion.newInstance(1, String.valueOf(UserInfoManager.INSTANCE.getUserId()));
        list.add(blacklist);
        list.add(mute);
        // The navigator is set up before the adapter is attached. It takes its count from titles,
        // so it does not need the adapter to exist yet.
        initMagicIndicator();
        // The child fragment manager makes the page fragments belong to this fragment, so they go
        // away with it.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), list));
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(LiveRoomManagerFragment.class.getName(), "com.calrovel.live.fragment.LiveRoomManagerFragment", container);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_viewpager, container, false);
        viewPager = inflate.findViewById(R.id.mViewPager);
        magicIndicator = inflate.findViewById(R.id.mTabPages);
        // Must follow both findViewById calls, since initView and initMagicIndicator use viewPager
        // and magicIndicator.
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(LiveRoomManagerFragment.class.getName(), "com.calrovel.live.fragment.LiveRoomManagerFragment");
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the superclass's create work falls between the
        // start and end hooks.
        NBSTraceEngine.startTracingInFragment(LiveRoomManagerFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(LiveRoomManagerFragment.class.getName());
    }

    @Override
    public void onPause() {
        // Pause reports isVisible() to the session, so the trace records whether the fragment was
        // on screen when it paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(LiveRoomManagerFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(LiveRoomManagerFragment.class.getName(), "com.calrovel.live.fragment.LiveRoomManagerFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(LiveRoomManagerFragment.class.getName(), "com.calrovel.live.fragment.LiveRoomManagerFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(LiveRoomManagerFragment.class.getName(), "com.calrovel.live.fragment.LiveRoomManagerFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(LiveRoomManagerFragment.class.getName(), "com.calrovel.live.fragment.LiveRoomManagerFragment");
    }
}
