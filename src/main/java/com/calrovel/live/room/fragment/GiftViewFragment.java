/*
 * Splits the gift list from the arguments into pages of eight and shows each page as a
 * GiftViewItemFragment in a ViewPager, with an indicator that tracks the current page. initData
 * reads the gifts and type, initView finds the pager and indicator, and setViewData builds the
 * pages and binds them. setFirstView lets the host jump back to the first page.
 */
package com.calrovel.live.room.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.room.view.IndicatorView;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.GiftModel;

import java.util.ArrayList;
import java.util.List;

public class GiftViewFragment extends BaseFragment {

    private ViewPager mViewPager;
    private IndicatorView indicatorview;

    ArrayList<GiftModel> giftModels;
    private String type;
    /**
     * The same list instance is given to the adapter, so clearing and refilling it in setViewData
     * changes the adapter's pages in place.
     */
    private ArrayList<Fragment> mPagerList=new ArrayList<>();
    /**
     * Gifts per page, matching the four-column grid inside each page (two rows of four).
     */
    private int pageSize=8;
    private int pageCount;
    MyFragmentPagerAdapter newViewPagerAdapter;

    public static GiftViewFragment newInstance(ArrayList<GiftModel> giftModels, String type) {
        GiftViewFragment fragment = new GiftViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("giftModels", giftModels);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_gift_view;
    }

    @Override
    protected void initData(Bundle bundle) {
        giftModels = bundle.getParcelableArrayList("giftModels");
        type=bundle.getString("type");
    }


    @Override
    protected void initView(View view) {
        mViewPager =  view.findViewById(R.id.mViewPager);
        indicatorview = getView().findViewById(R.id.indicatorview);
    }


    /**
     * Does nothing until the pager has been found, so it is harmless if called before the view
     * exists.
     */
    public void setFirstView(){
        if (mViewPager!=null){
            mViewPager.setCurrentItem(0);
            indicatorview.setSelectPosition(0);
        }
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Multiplying by 1.0 forces floating-point division so that ceil rounds up; 19 gifts give
        // ceil(2.375) = 3 pages, and an empty list gives 0 pages.
        pageCount=(int)Math.ceil(giftModels.size()*1.0/pageSize);

        mPagerList.clear();
        for (int i = 0; i <pageCount ; i++) {
            List<GiftModel> subData;
            // Full pages cover i*8 to i*8+8; with 19 gifts, pages 0 and 1 hold 0–7 and 8–15.
            if (i!=pageCount-1){
                subData =  giftModels.subList(i*pageSize, i*pageSize + pageSize);
            }else {
                // The last page takes the remainder, items 16–18 in the 19-gift example, so the
                // index never runs past the end.
                subData =  giftModels.subList(i*pageSize, giftModels.size());
            }
            // Copies the subList view into a standalone ArrayList, because newInstance requires an
            // ArrayList to store it as a parcelable list.
            ArrayList<GiftModel> pageData=new ArrayList<>();
            pageData.addAll(subData);
            GiftViewItemFragment giftViewFragment = GiftViewItemFragment.newInstance(pageData, type);
            mPagerList.add(giftViewFragment);
        }

        // The adapter is created on the first call only; later calls reuse it and only tell it
        // that the shared page list changed.
        if (newViewPagerAdapter==null){
            newViewPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mPagerList);
            mViewPager.setAdapter(newViewPagerAdapter);
        }else {
            newViewPagerAdapter.notifyDataSetChanged();
        }

        // Keeps up to five pages on each side of the current one alive, so nearby pages keep their
        // selection state while swiping.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setCurrentItem(0);
        // Sizes the indicator to the number of pages just built.
        indicatorview.setCount(mPagerList.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicatorview.setSelectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void observeLiveData() {

    }

}
