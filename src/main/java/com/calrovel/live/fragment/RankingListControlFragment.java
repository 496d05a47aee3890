/*
 * Builds six ranking pages in one pager and keeps the two tab rows in step with the page on
 * screen. The page can change through a type tab, a period tab or a swipe. Clicks only compute a
 * page index and move the pager. All tab styling then comes from onPageSelected, which the pager
 * listener calls and initView calls once directly. Type and period are always derived back from
 * the index, so no separate selection state is kept.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.outroom.rank.RankDetailFragment;
import com.calrovel.live.utils.MyOnPageChangeListener;

import java.util.ArrayList;

/**
 * 榜单: the ranking screen, opened from the home rank button (in FragmentTransparentActivtiy) and
 * as the third tab of the main menu. The pager holds one RankDetailFragment per ranking type and
 * period, type-major: page = type * 3 + period, so the type tabs in the bar and the period tabs
 * below it both just pick a page, and a swipe moves through the periods of a type and on to the
 * next type.
 */
@NBSInstrumented
public class RankingListControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener {

    /**
     * Sent as "posi": "consume" is the charm ranking of anchors, "recharge" the wealth ranking of
     * users. The order matches the type tabs.
     */
    private static final String[] RANK_TYPES = {"consume", "recharge"};
    /**
     * Sent as "type": day, week and total, in the order of the period tabs.
     */
    private static final String[] RANK_PERIODS = {"daily", "week", "total"};

    /**
     * Index i stands for RANK_TYPES[i]; the order of the views in this array must match that
     * array.
     */
    private TextView[] typeTabs;
    /**
     * Index i stands for RANK_PERIODS[i], in the same way.
     */
    private TextView[] periodTabs;
    private ViewPager viewPager;
    /**
     * Forwards pager events to onPageSelected through the onPageChangeListener interface this
     * fragment implements.
     */
    private MyOnPageChangeListener pageChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_control, container, false);
        View btnBack = view.findViewById(R.id.btn_back);
        // If either array were reordered or resized without changing the matching constant array,
        // clicks and styling would pick the wrong pages.
        typeTabs = new TextView[]{view.findViewById(R.id.tabCharm), view.findViewById(R.id.tabRich)};
        periodTabs = new TextView[]{view.findViewById(R.id.tab_1), view.findViewById(R.id.tab_2), view.findViewById(R.id.tab_3)};
        viewPager = view.findViewById(R.id.mAbSlidingTabView);
        // As a tab of the main menu there is nothing to go back to; only the standalone screen
        // shows the back button, which finishes its host.
        btnBack.setVisibility(getActivity() instanceof FragmentTransparentActivtiy ? View.VISIBLE : View.GONE);
        btnBack.setOnClickListener(this);
        initView();
        return view;
    }

    private void initView() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Type in the outer loop and period in the inner one is what makes page = type * 3 +
        // period. For example, recharge/week is added fifth, which is page 4 = 1 * 3 + 1. Swapping
        // the loops would break every index calculation below.
        for (String type : RANK_TYPES) {
            for (String period : RANK_PERIODS) {
                fragmentList.add(RankDetailFragment.newInstance(type, period));
            }
        }
        for (TextView tab : typeTabs) {
            tab.setOnClickListener(this);
        }
        for (TextView tab : periodTabs) {
            tab.setOnClickListener(this);
        }
        pageChangeListener = new MyOnPageChangeListener("RankingListControlFragment", this);
        pageChangeListener.setActivity(getActivity());
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        // setCurrentItem(0) on a fresh pager fires no page event, so the first tabs are styled
        // here.
        onPageSelected(0);
        // The listener is attached after the manual styling, so only later page changes reach it.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View view) {
        // Every path through this method must reach onClickEventExit below to keep the
        // instrumentation calls paired, so an early return must not be added between them.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        if (view.getId() == R.id.btn_back) {
            // The button is visible only inside FragmentTransparentActivtiy, so this finishes that
            // standalone screen.
            getActivity().finish();
        } else {
            // Start from the current page, so a type tab keeps the current period and a period tab
            // keeps the current type.
            int current = viewPager.getCurrentItem();
            int type = current / RANK_PERIODS.length;
            int period = current % RANK_PERIODS.length;
            // Only the matching row changes. For example, on page 4 (recharge/week), tapping
            // tabCharm makes type 0 while period stays 1, so the pager moves to page 1,
            // consume/week.
            for (int i = 0; i < typeTabs.length; i++) {
                if (view == typeTabs[i]) {
                    type = i;
                }
            }
            for (int i = 0; i < periodTabs.length; i++) {
                if (view == periodTabs[i]) {
                    period = i;
                }
            }
            // The pager's listener then restyles the tabs through onPageSelected.
            viewPager.setCurrentItem(type * RANK_PERIODS.length + period);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Marks the type and period of the page: selected tabs white, the others white_40.
     */
    @Override
    public void onPageSelected(int index) {
        // For example, page 5 gives type 5 / 3 = 1 (recharge) and period 5 % 3 = 2 (total).
        int type = index / RANK_PERIODS.length;
        int period = index % RANK_PERIODS.length;
        for (int i = 0; i < typeTabs.length; i++) {
            styleTab(typeTabs[i], i == type);
        }
        for (int i = 0; i < periodTabs.length; i++) {
            styleTab(periodTabs[i], i == period);
        }
    }

    private void styleTab(TextView tab, boolean selected) {
        tab.setSelected(selected);
        // getContext must be non-null, which holds while the fragment is attached and its view
        // exists.
        tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.white_40));
    }
}
