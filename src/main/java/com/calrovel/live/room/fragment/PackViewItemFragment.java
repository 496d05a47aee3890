/*
 * Shows one page of backpack gifts in a four-column grid and tracks the selected gift and its
 * combo count. Taps pass through two slots: the first tap selects a gift at combo step 0. Each
 * later tap is compared with the previous selection, stepping through `App.multiLick` when the
 * same multi-click gift is tapped again and otherwise resetting to step 0. Every selection is
 * published to the activity-scoped `GiftViewModel`, and each page observes it to clear its own
 * highlight when a different gift is chosen.
 */
package com.calrovel.live.room.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.adapter.PackListItemAdapter;
import com.calrovel.live.room.viewmodel.GiftViewModel;
import com.galmeto.base.SimpleBaseFragment;
import com.galmeto.base.bean.GiftModel;

import java.util.ArrayList;

public class PackViewItemFragment extends SimpleBaseFragment {


    private RecyclerView giftRecycler;
    private ArrayList<GiftModel> giftModels;
    private PackListItemAdapter adapter;
    private GiftViewModel giftViewModel;
    private GiftModel firstChooseGiftModel; //第一次连送礼物类
    private GiftModel secondChooseGiftModel; //第二次连送礼物类
    /**
     * Index into `App.multiLick` for the current combo step. -1 marks a step capped at the gift's
     * own count, so the next repeat tap starts again at 0.
     */
    private int multiLickPos = 0;

    public static PackViewItemFragment newInstance(ArrayList<GiftModel> giftModels) {

        PackViewItemFragment packViewItemFragment = new PackViewItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("giftModels", giftModels);
        packViewItemFragment.setArguments(bundle);
        return packViewItemFragment;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_gift_list_item;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Scoped to the activity, so all pages of the pager share one `GiftViewModel` and see each
        // other's selections.
        giftViewModel = ViewModelProviders.of(getActivity()).get(GiftViewModel.class);
        giftModels = savedInstanceState.getParcelableArrayList("giftModels");
    }

    @Override
    protected void initView(View v) {
        giftRecycler = v.findViewById(R.id.giftRecycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        giftRecycler.setLayoutManager(gridLayoutManager);
        adapter = new PackListItemAdapter(getContext(), R.layout.item_packview, giftModels);
        giftRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (firstChooseGiftModel == null) {
                    firstChooseGiftModel = (GiftModel) adapter.getData().get(position);
                    firstChooseGiftModel.setSelect(true);
                    multiLickPos = 0;
                    // A fresh selection always starts at the first combo entry.
                    firstChooseGiftModel.setMulti_num(App.multiLick.get(multiLickPos));
                } else { //第二次点击
                    // The old highlight is cleared before the new one is set, so tapping the same
                    // gift leaves it selected.
                    firstChooseGiftModel.setSelect(false);
                    secondChooseGiftModel = (GiftModel) adapter.getData().get(position);
                    secondChooseGiftModel.setSelect(true);
                    // The combo advances only when both ids match and the gift's `multi_click` is
                    // "1".
                    if (firstChooseGiftModel.getId().equals(secondChooseGiftModel.getId()) && secondChooseGiftModel.getMulti_click().equals("1")) { //如果两次是相同的礼物 并且支持连送
                        multiLickPos++;
                        // Steps cycle through indices 0 to size-2, and reaching size-1 wraps to 0.
                        // For example, with list [1, 10, 30, 66] and a gift count of 20, taps give
                        // "1", "10", then "20" capped with step -1, then "1" again.
                        if (multiLickPos < App.multiLick.size() - 1) {
                            // Both values must parse as integers. When the next step exceeds the
                            // gift's count, the count itself becomes the combo number.
                            if (Integer.parseInt(App.multiLick.get(multiLickPos)) > Integer.parseInt(firstChooseGiftModel.getNum())) {
                                secondChooseGiftModel.setMulti_num(firstChooseGiftModel.getNum());
                                multiLickPos = -1;
                            } else {
                                secondChooseGiftModel.setMulti_num(App.multiLick.get(multiLickPos));
                            }
                        } else {
                            multiLickPos = 0;
                            secondChooseGiftModel.setMulti_num(App.multiLick.get(multiLickPos));
                        }
                    } else {
                        // A different gift, or one without combo support, resets both gifts to the
                        // first entry.
                        multiLickPos = 0;
                        firstChooseGiftModel.setMulti_num(App.multiLick.get(multiLickPos));
                        secondChooseGiftModel.setMulti_num(App.multiLick.get(multiLickPos));
                    }
                }
                adapter.notifyDataSetChanged();
                if (secondChooseGiftModel != null) {
                    // Promoting the latest tap to the first slot makes it the reference for the
                    // next comparison.
                    firstChooseGiftModel = secondChooseGiftModel;  //重新赋值 第一次点击
                    secondChooseGiftModel = null;
                }
                giftViewModel.selectGift(firstChooseGiftModel);

            }
        });
    }

    @Override
    protected void observeLiveData() {
        giftViewModel.getGiftLiveData().observe(this, new Observer<GiftModel>() {
            @Override
            public void onChanged(GiftModel giftModel) {
                // This page's own publish carries the same id and is ignored. The reference is
                // kept, so a later tap here still compares against it.
                if (firstChooseGiftModel != null && !giftModel.getId().equals(firstChooseGiftModel.getId())) {
                    firstChooseGiftModel.setSelect(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    public void updateGiftList(ArrayList<GiftModel> giftModels) {
        this.giftModels = giftModels;
        // If the view is not built yet, only the field is stored, and `initView` builds the
        // adapter from it.
        if (adapter != null)
            adapter.setNewData(giftModels);
    }
}
