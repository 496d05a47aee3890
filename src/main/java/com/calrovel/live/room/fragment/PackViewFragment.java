package com.calrovel.live.room.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentStatePagerAdapter;
import com.calrovel.live.room.view.IndicatorView;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.GiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Backpack gift panel. It splits the gift list into pages of pageSize items, one child fragment
 * per page, with a dot indicator.
 */
public class PackViewFragment extends BaseFragment {

    private IndicatorView indicatorview;
    private LinearLayout llViewPage, llEmptyView;
    ArrayList<GiftModel> giftModels;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mPagerList = new ArrayList<>();
    private int pageCount;
    /**
     * Page size. With 17 gifts, pageCount is ceil(17 / 8) = 3 and the pages hold 8, 8 and 1.
     */
    private int pageSize = 8; // 每页个数
    MyFragmentStatePagerAdapter newViewPagerAdapter;

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_gift_backpack_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the list that newInstance put into the arguments Bundle.
        giftModels = savedInstanceState.getParcelableArrayList("giftModels");
    }

    public static PackViewFragment newInstance(ArrayList<GiftModel> giftModels) {
        PackViewFragment packViewFragment = new PackViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("giftModels", giftModels);
        packViewFragment.setArguments(bundle);
        return packViewFragment;
    }

    @Override
    protected void initView(View v) {
        llEmptyView = v.findViewById(R.id.emptyView);
        indicatorview = getView().findViewById(R.id.indicatorview);
        llEmptyView = getView().findViewById(R.id.emptyView);
        llViewPage = getView().findViewById(R.id.llViewPage);

    }

    @Override
    protected void observeLiveData() {
        
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Built on first display. updateGiftList rebuilds the whole pager.
        buildPackFragment();
    }

    public void updateGiftList(ArrayList<GiftModel> giftModels) {
        this.giftModels = giftModels;
        buildPackFragment();
    }

    private void buildPackFragment() {
        // Without a context no ViewPager can be created, so the call does nothing.
        if (getContext() == null)
            return;
        // A fresh pager with a fixed id is created on each rebuild. The old one is removed first,
        // so only one view with that id is in the layout.
        mViewPager = new ViewPager(getContext());
        mViewPager.setId(R.id.viewpager);
        llViewPage.removeAllViews();
        llViewPage.addView(mViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        List<GiftModel> list = null;

        // The ceil of a double division makes a partial last page count as a full page. An empty
        // list gives 0.
        pageCount = (int) Math.ceil(giftModels.size() * 1.0 / pageSize);
        // With no gifts, the empty view is shown and the method returns before any adapter is set.
        // The new, empty pager is still attached.
        if (pageCount == 0) {
            llEmptyView.setVisibility(View.VISIBLE);
            indicatorview.setVisibility(View.GONE);
            return;
        } else {
            llEmptyView.setVisibility(View.GONE);
            indicatorview.setVisibility(View.VISIBLE);
        }
        //初始化mViewPager
        mPagerList.clear();
        for (int i = 0; i < pageCount; i++) {
            if (i != pageCount - 1) {
                //每一页显示的数据
                list = giftModels.subList(i * pageSize, (i + 1) * pageSize);
            } else {
                // The last page runs to the list end, so it may hold fewer than pageSize items.
                list = giftModels.subList(i * pageSize, giftModels.size());
            }

            ArrayList<GiftModel> giftArrayList = new ArrayList<>();
            // subList is a view of giftModels. Copying it into an ArrayList gives each page its
            // own list, which putParcelableArrayList requires.
            giftArrayList.addAll(list);
            // 将每页要显示的数据绑定到mPagerList中
            PackViewItemFragment packViewItemFragment = PackViewItemFragment.newInstance(giftArrayList);
            mPagerList.add(packViewItemFragment);
        }
        //设置适配器

        newViewPagerAdapter = new MyFragmentStatePagerAdapter(getChildFragmentManager(), mPagerList);

        mViewPager.setAdapter(newViewPagerAdapter);
        mViewPager.setCurrentItem(0);
        //初始化index
        indicatorview.setCount(mPagerList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * This method will be invoked when the current page is scrolled,
             * either as part of a programmatically initiated smooth scroll or a user initiated touch scroll.
             *
             * @param position             Position index of the first page currently being displayed.
             *                             Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                indicatorview.setSelectPosition(position);
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when the pager is automatically settling to the current page,
             * or when it is fully stopped/idle.
             *
             * @param state The new scroll state.
             * @see ViewPager#SCROLL_STATE_IDLE
             * @see ViewPager#SCROLL_STATE_DRAGGING
             * @see ViewPager#SCROLL_STATE_SETTLING
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns to the first page. It does nothing before the first non-empty build, because
     * mViewPager is still null then.
     */
    public void setFirstView() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
            indicatorview.setSelectPosition(0);
        }
    }

}
