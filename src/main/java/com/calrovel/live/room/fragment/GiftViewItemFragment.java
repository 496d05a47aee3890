/*
 * Shows one page of gifts in a four-column grid and tracks which gift the user has picked. It
 * shares a GiftViewModel scoped to the activity with the other pages. A click selects a gift, or
 * steps a repeat-clickable gift through its send counts, and then publishes the choice. Each page
 * observes the published choice and clears its own highlight when another gift is picked.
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
import com.calrovel.live.room.adapter.GiftListItemAdapter;
import com.calrovel.live.room.viewmodel.GiftViewModel;
import com.galmeto.base.SimpleBaseFragment;
import com.galmeto.base.bean.GiftModel;

import java.util.ArrayList;
import java.util.List;

public class GiftViewItemFragment extends SimpleBaseFragment {

    private RecyclerView giftRecycler;
    private GiftListItemAdapter adapter;
    private ArrayList<GiftModel> giftModels;
    private GiftViewModel giftViewModel;
    private String type;

    /**
     * The currently selected gift on this page, or null before the first click; the click handler
     * moves the latest choice into it at the end of each click.
     */
    private GiftModel firstChooseGiftModel;
    /**
     * Holds the gift clicked while one is already selected; it is non-null only inside a click and
     * is cleared before the handler returns.
     */
    private GiftModel secondChooseGiftModel;
    /**
     * Index into the selected gift's send-count list; -1 marks that another page has taken the
     * selection.
     */
    private int multiLickPos=0;

    public static GiftViewItemFragment newInstance(ArrayList<GiftModel> giftModels, String type) {
        GiftViewItemFragment fragment = new GiftViewItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("giftModels", giftModels);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected void initData(Bundle bundle) {
        // Scoping to the activity gives every page fragment the same view model, which is what
        // lets the pages see each other's selection.
        giftViewModel = ViewModelProviders.of(getActivity()).get(GiftViewModel.class);
        giftModels = bundle.getParcelableArrayList("giftModels");
        type=bundle.getString("type");
    }


    @Override
    protected void initView(View view) {
        giftRecycler = view.findViewById(R.id.giftRecycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        giftRecycler.setLayoutManager(gridLayoutManager);

        adapter = new GiftListItemAdapter(getContext(), R.layout.item_gridview, giftModels);
        giftRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GiftModel giftModel= (GiftModel) adapter.getData().get(position);
                // Skips clicks on empty grid slots instead of dereferencing null.
                if (giftModel==null){
                    return;
                }

                List<String> multi_lick = giftModel.getNewMultiLick();
                if( firstChooseGiftModel==null){
                    firstChooseGiftModel=giftModel;
                    firstChooseGiftModel.setSelect(true);
                    // A first selection always starts at a count of "1", not at entry 0 of the
                    // list.
                    multiLickPos = 0;
                    firstChooseGiftModel.setMulti_num("1");
                }else {
                    firstChooseGiftModel.setSelect(false);
                    secondChooseGiftModel=giftModel;
                    secondChooseGiftModel.setSelect(true);
                    // A repeat click on the same gift cycles its count only when its multi_click
                    // flag is "1"; with a three-entry list the position moves 0→1→2 and then wraps
                    // to 0 with count "1".
                    if (firstChooseGiftModel.getId().equals(secondChooseGiftModel.getId())){
                        // clicking the same gift again steps through its multi-send counts
                        if (secondChooseGiftModel.getMulti_click().equals("1")){
                            if (multiLickPos < multi_lick.size()-1) {
                                multiLickPos++;
                                secondChooseGiftModel.setMulti_num(multi_lick.get(multiLickPos));
                            }else {
                                multiLickPos=0;
                                secondChooseGiftModel.setMulti_num("1");
                            }
                        }
                    }else {
                        // Switching to a different gift resets both gifts' counts and the
                        // position, so the count never carries over between gifts.
                        multiLickPos = 0;
                        firstChooseGiftModel.setMulti_num("1");
                        secondChooseGiftModel.setMulti_num("1");
                    }
                }
                // Refreshes the whole grid because both the old and the new gift's selected flags
                // may have changed.
                adapter.notifyDataSetChanged();

                // Promotes the newest click to the current selection so the next click is compared
                // against it.
                if (secondChooseGiftModel!=null){
                    firstChooseGiftModel=secondChooseGiftModel;
                    secondChooseGiftModel=null;
                }
                // Publishes the choice; the observer below sees this same gift again and does
                // nothing because the ids match.
                giftViewModel.selectGift(firstChooseGiftModel);

            }
        });

    }

    @Override
    protected void observeLiveData() {
        giftViewModel.getGiftLiveData().observe(this, new Observer<GiftModel>() {
            @Override
            public void onChanged(GiftModel giftModel) {
                if (firstChooseGiftModel!=null){
                    // Reacts only to a gift chosen elsewhere. Setting the position to -1 means
                    // that a later repeat click here moves it to 0 and applies entry 0 of the
                    // count list.
                    if (!giftModel.getId().equals(firstChooseGiftModel.getId())){
                        firstChooseGiftModel.setSelect(false);
                        multiLickPos = -1;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_gift_list_item;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {


    }


}
