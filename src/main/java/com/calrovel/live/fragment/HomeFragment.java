/*
 * Hosts the home screen: a pager of six tab fragments with a MagicIndicator title strip, search
 * and ranking buttons, and an anti-addiction view tied to this fragment's lifecycle. onCreateView
 * inflates the layout, binds the views, registers the addiction view, then calls initView to build
 * the tab fragments, the indicator and the pager adapter. A callback given to the pager opens a
 * first-charge dialog, whose buy action opens a web-based pay dialog and dismisses the
 * first-charge dialog. The lifecycle overrides wrap their superclass calls in NBS instrumentation
 * calls.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.outroom.search.SearchActivity;
import com.calrovel.live.outroom.tab.TabChatFragemnt;
import com.calrovel.live.outroom.tab.TabHotFragemnt;
import com.calrovel.live.outroom.tab.TabNewFollowFragemnt;
import com.calrovel.live.outroom.tab.TabNewStartFragemnt;
import com.calrovel.live.outroom.tab.TabPKFragemnt;
import com.calrovel.live.outroom.tab.TabTalentFragemnt;
import com.calrovel.live.room.FirstChargeDialog_New;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.view.addiction.PreventAddictionView;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.calrovel.live.utils.ScreenUtils;
import com.galmeto.base.widget.MyViewPager;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@NBSInstrumented
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public NBSTraceUnit _nbs_trace;
    MyViewPager mAbSlidingTabView;
    ImageView searchButton;
    ImageView rankButton;
    public static int tabIndex;
    RelativeLayout rootView;
    private WebBottomFragmentDialog payDialog;
    FirstChargeDialog_New firstChargeDialog;
    private Fragment followTab;
    private Fragment hotTab;
    private Fragment newStartTab;
    private Fragment pkTab;
    private Fragment talentTab;
    private Fragment chatTab;

    MagicIndicator tabIndicator;

    private PreventAddictionView preventAddictionView;


    /**
     * Index i here labels pager page i, and initView adds pages in the order follow, hot, pk,
     * newStart, talent, chat. Reordering one list requires reordering the other.
     */
    private String [] tabTitles = new String[]{"关注","热门","PK榜","新星","才艺","聊天"};

    /**
     * Must run after mAbSlidingTabView is bound, because ViewPagerHelper.bind ties the indicator
     * to that pager. One title view is built per tabTitles entry.
     */
    private void initMagicIndicator(){
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setRightPadding(ScreenUtils.dip2px(getContext(),20));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                simplePagerTitleView.setPadding(0,0, ScreenUtils.dip2px(context,2),0);
                // The normal and selected colours are both white, so colour does not mark the
                // selected tab; the line indicator does.
                simplePagerTitleView.setNormalColor(Color.parseColor("#FFFFFF"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                // Each title gets its own listener holding its index, and clicking the title moves
                // the pager to that page.
                simplePagerTitleView.setOnClickListener(new PageTitleClickListener(HomeFragment.this,index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 16dp width set below rather than
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context,3.0D));
                indicator.setLineWidth(UIUtil.dip2px(context,16.0D));
                indicator.setRoundRadius(UIUtil.dip2px(context,3.0D));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });

        tabIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so it follows swipes.
        ViewPagerHelper.bind(tabIndicator, mAbSlidingTabView);
    }

    private void initView() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        followTab = TabNewFollowFragemnt.Companion.newInstance();
        hotTab = TabHotFragemnt.Companion.newInstance();
        newStartTab = TabNewStartFragemnt.Companion.newInstance();
        pkTab = TabPKFragemnt.Companion.newInstance();
        talentTab = TabTalentFragemnt. Companion.newInstance();
        chatTab = TabChatFragemnt.Companion.newInstance();
        // The pager's positions follow this add order, not the creation order above: pkTab comes
        // before newStartTab here.
        fragments.add(followTab);
        fragments.add(hotTab);
        fragments.add(pkTab);
        fragments.add(newStartTab);
        fragments.add(talentTab);
        fragments.add(chatTab);
        searchButton.setOnClickListener(this);
        rankButton.setOnClickListener(this);
        initMagicIndicator();
        // Each invocation shows the first-charge dialog and returns a fixed string.
        mAbSlidingTabView.setNoticeShowToast(new Function0<String>() {
            @Override
            public String invoke() {
                showFirstChargeDialog();
                return "DSa";
            }
        });
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // The screen opens on position 1, which is hotTab.
        mAbSlidingTabView.setCurrentItem(1);
        // Of the page-change callbacks, only onPageSelected does anything, and it only records
        // instrumentation.
        mAbSlidingTabView.setOnPageChangeListener(this);
    }

    /**
     * The dialog is created once and reused. The isAdded check stops the same DialogFragment
     * instance from being shown twice, which FragmentManager would reject. The buy listener is
     * attached again after each show.
     */
    private void showFirstChargeDialog() {
        if(firstChargeDialog==null){
            firstChargeDialog =new  FirstChargeDialog_New();
        }
        if(!firstChargeDialog.isAdded()){
            firstChargeDialog.show(getChildFragmentManager(),"firstChargeDialog");
            firstChargeDialog.setOnClickBuyListener(new FirstChargeDialog_New.OnClickBuyListener() {
                @Override
                public void onBuy() {
                    showPayDialog();
                }

                @Override
                public void cannel() { }
            });
        }
    }

    /**
     * Created once with the choose-pay layout, but its URL is refreshed from WebUrlConfig on every
     * show. firstChargeDialog is non-null at the dismiss because this method is reached only from
     * that dialog's buy callback.
     */
    private void showPayDialog() {
        if(payDialog==null){
            payDialog = new WebBottomFragmentDialog();
            payDialog.setLayout(R.layout.dialog_fragment_choose_pay);
        }

        if(!payDialog.isAdded()){
            WebTransportModel url = new WebTransportModel();
            url.url = WebUrlConfig.INSTANCE.getAppPayToast();
            payDialog.setWebModel(url);
            payDialog.show(getChildFragmentManager(),"choosePay");
            firstChargeDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base class handles the click before the id switch routes it to search or ranking.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.btn_rank:
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                // The target activity receives the name of the fragment to host through the
                // "FRAGMENTNAME" extra.
                intent.putExtra("FRAGMENTNAME", "RankingListControlFragment");
                startActivity(intent);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This begin call and the end call before the return bracket all view setup, so the
        // instrumentation timing covers initView.
        NBSFragmentSession.fragmentOnCreateViewBegin(HomeFragment.class.getName(),"com.calrovel.live.fragment.HomeFragment",container);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mAbSlidingTabView = (MyViewPager) view.findViewById(R.id.mAbSlidingTabView);
        searchButton = view.findViewById(R.id.btn_search);
        rankButton = view.findViewById(R.id.btn_rank);
        rootView=view.findViewById(R.id.rootView);
        tabIndicator = (MagicIndicator) view.findViewById(R.id.tab_pages);
        preventAddictionView=view.findViewById(com.kuaimao.video.R.id.addictionView);
        // Registering the view as a lifecycle observer lets it receive this fragment's lifecycle
        // events; its uid is then set from UserInfoManager.
        getLifecycle().addObserver(preventAddictionView);
        preventAddictionView.setUid(UserInfoManager.INSTANCE.getUserIdtoString());

        // Runs only after every findViewById above, because it uses the pager, both buttons and
        // tabIndicator.
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(HomeFragment.class.getName(),"com.calrovel.live.fragment.HomeFragment");
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HomeFragment.class.getName(),"com.calrovel.live.fragment.HomeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(HomeFragment.class.getName(),"com.calrovel.live.fragment.HomeFragment");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the superclass work falls inside the traced
        // span.
        NBSTraceEngine.startTracingInFragment(HomeFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(HomeFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HomeFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(HomeFragment.class.getName(),"com.calrovel.live.fragment.HomeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(HomeFragment.class.getName(),"com.calrovel.live.fragment.HomeFragment");
    }
}
