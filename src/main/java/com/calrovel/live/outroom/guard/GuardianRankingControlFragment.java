/*
 * Hosts a three-tab guardian ranking screen. onCreate reads one string argument, and onCreateView
 * builds daily, weekly and total GuardianRankingFragment pages inside a ViewPager, passing that
 * string to each page. Tab clicks call resetTabs and then highlight one tab, and onPageSelected,
 * declared by the listener interface this class implements, does the same by position. The back
 * button finishes the host activity. Each lifecycle override places NBS tracing calls before and
 * after its superclass call.
 */
package com.calrovel.live.outroom.guard;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.utils.MyOnPageChangeListener;

import java.util.ArrayList;

@NBSInstrumented
public class GuardianRankingControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener {
    public static int instanceCounter = 0;

    /**
     * Stores msg under "fragmentData", the key onCreate reads back. It is put as a Serializable
     * but read with getString, which works because the stored object is a String.
     */
    public static GuardianRankingControlFragment newInstance(String msg) {
        GuardianRankingControlFragment fragment = new GuardianRankingControlFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentData", msg);
        fragment.setArguments(bundle);
        return fragment;
    }
    TextView title;
    TextView tabToday;
    TextView tabWeek;
    TextView tabTotal;
    ImageView btnBack;
    RelativeLayout titleBar;
    ViewPager viewPager;
    private TextView nicknameView;
    private ImageView headImg;
    RelativeLayout lineLayout;
    ImageView ivBottomLine;
    private MyOnPageChangeListener pageChangeListener;
    public NBSTraceUnit traceUnit;

    /**
     * This string is passed unchanged to each of the three ranking pages in initView, and it stays
     * null when the fragment has no arguments.
     */
    private String userInfo;


    /**
     * The tracing start runs before super.onCreate and the matching end call runs last, so the
     * traced span includes the superclass work and the argument read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GuardianRankingControlFragment.class.getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            this.userInfo = bundle.getString("fragmentData");
        }
        NBSFragmentSession.fragmentOnCreateEnd(GuardianRankingControlFragment.class.getName());
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GuardianRankingControlFragment.class.getName(), "com.calrovel.live.outroom.guard.GuardianRankingControlFragment", container);
        // On API 21 and up, the layout extends under a status bar colored color_000000. On API 19
        // and 20, the window's attribute flags get the translucent status bit instead. Below API
        // 19 neither branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_000000));
        }else if( Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_guarding_control, container, false);
        // Some ids come from the com.kuaimao.video R class rather than this package's R. btnBack
        // must resolve, because initView sets a click listener on it without a null check.
        this.btnBack = view.findViewById(com.kuaimao.video.R.id.btn_back);
        this.title = (TextView) view.findViewById(R.id.title);
        this.titleBar = (RelativeLayout) view.findViewById(R.id.layout_bar);
        this.tabToday = (TextView) view.findViewById(R.id.tab_1);
        this.tabWeek = (TextView) view.findViewById(R.id.tab_2);
        this.tabTotal = (TextView) view.findViewById(R.id.tab_3);
        this.ivBottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
        this.lineLayout = (RelativeLayout) view.findViewById(R.id.L1);
        this.viewPager = (ViewPager) view.findViewById(R.id.mAbSlidingTabView);
        nicknameView = (TextView) view.findViewById(com.kuaimao.video.R.id.nickname);
        headImg = (ImageView) view.findViewById(com.kuaimao.video.R.id.headImg);
        // initView uses every view found above, so it can only run after these lookups.
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(GuardianRankingControlFragment.class.getName(), "com.calrovel.live.outroom.guard.GuardianRankingControlFragment");
        return view;
    }








    /**
     * Page order is daily at 0, week at 1 and total at 2. This matches tab_1 to tab_3 and the
     * indices hard-coded in onClick and onPageSelected, so reordering fragmentList means changing
     * all three places.
     */
    private void initView() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        GuardianRankingFragment daily = GuardianRankingFragment.newInstance(userInfo, "daily");
        GuardianRankingFragment weekly = GuardianRankingFragment.newInstance(userInfo, "week");
        GuardianRankingFragment monoly = GuardianRankingFragment.newInstance(userInfo, "total");
        fragmentList.add(daily);
        fragmentList.add(weekly);
        fragmentList.add(monoly);
        this.tabToday.setText(R.string.str_rank_today);
        this.tabWeek.setText(R.string.str_rank_week);
        this.tabTotal.setText(R.string.str_rank_total);
        this.tabToday.setOnClickListener(this);
        this.tabWeek.setOnClickListener(this);
        this.tabTotal.setOnClickListener(this);
        this.btnBack.setOnClickListener(this);
        // The listener is added to the pager only at the end, after setCurrentItem(0). For that
        // reason the initial selection is sent to it by the explicit onPageSelected(0) call rather
        // than by the pager.
        this.pageChangeListener = new MyOnPageChangeListener("GuardianRankingControlFragment", this);
        this.pageChangeListener.setActivity(getActivity());
        // The child fragment manager is used because the three pages are nested inside this
        // fragment.
        this.viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        this.viewPager.setCurrentItem(0);
        this.pageChangeListener.onPageSelected(0);
        this.tabToday.setSelected(true);
        this.tabWeek.setSelected(false);
        this.tabTotal.setSelected(false);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * A tab click resets all tabs, forwards the index to the listener, moves the pager, and then
     * sets the chosen tab to size 16 and white. Only this path sets size 16; onPageSelected below
     * sets selection and color only, leaving every tab at 14 after resetTabs.
     */
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        int id = view.getId();
        // The back id belongs to the com.kuaimao.video R class, so it is checked before the switch
        // over this package's tab ids.
        if (id == com.kuaimao.video.R.id.btn_back) {
            getActivity().finish();
        } else {
            switch (id) {
                case R.id.tab_1:
                    resetTabs();
                    this.pageChangeListener.onPageSelected(0);
                    this.viewPager.setCurrentItem(0);
                    this.tabToday.setSelected(true);
                    this.tabToday.setTextSize(16);
                    this.tabToday.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;
                case R.id.tab_2:
                    resetTabs();
                    this.pageChangeListener.onPageSelected(1);
                    this.viewPager.setCurrentItem(1);
                    this.tabWeek.setSelected(true);
                    this.tabWeek.setTextSize(16);
                    this.tabWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;
                case R.id.tab_3:
                    resetTabs();
                    this.pageChangeListener.onPageSelected(2);
                    this.viewPager.setCurrentItem(2);
                    this.tabTotal.setSelected(true);
                    this.tabTotal.setTextSize(16);
                    this.tabTotal.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;
                default:
                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Puts all three tabs in the unselected look (not selected, size 14, white_40). Callers then
     * restyle one tab, so this must run before that restyling, not after it.
     */
    private void resetTabs() {
        this.tabToday.setSelected(false);
        this.tabWeek.setSelected(false);
        this.tabTotal.setSelected(false);
        this.tabToday.setTextSize(14);
        this.tabWeek.setTextSize(14);
        this.tabTotal.setTextSize(14);
        this.tabToday.setTextColor(ContextCompat.getColor(getContext(), R.color.white_40));
        this.tabWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.white_40));
        this.tabTotal.setTextColor(ContextCompat.getColor(getContext(), R.color.white_40));
    }

    /**
     * Position 0 highlights today, 1 the week tab and 2 the total tab. Any other position leaves
     * all three tabs reset with none highlighted.
     */
    @Override
    public void onPageSelected(int position) {
        resetTabs();
        if (position == 0) {
            this.tabToday.setSelected(true);
            this.tabToday.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (position == 1) {
            this.tabWeek.setSelected(true);
            this.tabWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (position == 2) {
            this.tabTotal.setSelected(true);
            this.tabTotal.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * Only delegates to the superclass; the pager and child fragments are left to the framework.
     */
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The session-start call comes before super.onStart and the end call after it, bracketing the
     * superclass work the same way onResume does.
     */
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GuardianRankingControlFragment.class.getName(), "com.calrovel.live.outroom.guard.GuardianRankingControlFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GuardianRankingControlFragment.class.getName(), "com.calrovel.live.outroom.guard.GuardianRankingControlFragment");
    }

    /**
     * Reports whether the fragment is visible at the moment of pausing, before super.onPause runs.
     */
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GuardianRankingControlFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GuardianRankingControlFragment.class.getName(), "com.calrovel.live.outroom.guard.GuardianRankingControlFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GuardianRankingControlFragment.class.getName(), "com.calrovel.live.outroom.guard.GuardianRankingControlFragment");
    }
}
