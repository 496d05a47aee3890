/*
 * Shows a vertical ranked list of collection entries for the type passed in at creation, filled
 * from the shared view model. newInstance stores the type in the arguments, and initData reads it
 * back. initView builds the list over an empty backing list and then asks the view model for the
 * ranking. observeLiveData swaps the adapter's data when a result arrives. The nested adapter
 * gives the first three rows image badges and every later row a printed rank number.
 */
package com.calrovel.live.room.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.EggyGameViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.CollectionModel;
import com.galmeto.base.bean.common.CommonListResult;

import java.util.ArrayList;
import java.util.List;

public class EggyCollectionFragment extends BaseFragment<EggyGameViewModel> {


    /**
     * Selects which ranking to request; it is read from the arguments in initData and must be set
     * before initView sends the request.
     */
    private int type;

    private RecyclerView collectionRecycler;
    private CollectionAdapter myAdapter;
    /**
     * Starts empty and is handed to the adapter, so rows appear only once the observer supplies
     * data.
     */
    private ArrayList<CollectionModel> mLists;

    public static EggyCollectionFragment newInstance(int type) {
        EggyCollectionFragment fragment = new EggyCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.empty_recyclerview;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Reads the key written by newInstance.
        type=bundle.getInt("type");
    }

    @Override
    protected void initView(View view) {
        mLists=new ArrayList<>();
        collectionRecycler = view.findViewById(R.id.commonRecycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collectionRecycler.setLayoutManager(linearLayoutManager);

        myAdapter = new CollectionAdapter(R.layout.item_eggy_collection, mLists);
        collectionRecycler.setAdapter(myAdapter);

        // Only starts the request; the rows arrive later through the observer in observeLiveData.
        viewModel.getCollectionRank(type);
    }


    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }


    @Override
    protected void observeLiveData() {
        viewModel.getCollectionLiveData().observe(this, new Observer<CommonListResult<CollectionModel>>() {
            @Override
            public void onChanged(CommonListResult<CollectionModel> collectionCommonListResult) {
                // Replaces the whole list instead of appending, so each result shows only the
                // latest ranking.
                myAdapter.setNewData(collectionCommonListResult.data);
            }
        });
    }

    /**
     * Static nested class, so it holds no reference to the fragment and uses only the item and the
     * holder.
     */
    static class CollectionAdapter extends BaseQuickAdapter<CollectionModel, BaseViewHolder> {

        public CollectionAdapter(int layoutResId, @Nullable List<CollectionModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectionModel item) {
            helper.setText(com.kuaimao.video.R.id.nickname, item.getNickname());
            helper.setText(R.id.tvCangbaozhi, item.getCollection_num());
            helper.setText(R.id.tvUserId, "ID: " + item.getUid());
            GlideHelper.loadAvatar((ImageView) helper.getView(R.id.ivHeadImg), item.getAvatar());

            // Every branch sets the visibility of all four rank views, because recycled rows would
            // otherwise keep the badge state of the row they last showed.
            if (helper.getPosition() == 0) {
                helper.setVisible(R.id.ivTopThree, true);
                helper.setVisible(R.id.ivTopThreeMore, false);
                helper.setVisible(R.id.ivNum, true);
                helper.setVisible(R.id.tvNum, false);
                helper.setBackgroundRes(R.id.ivNum, R.drawable.collect_num_1);
                helper.setBackgroundRes(R.id.ivTopThree, R.drawable.smash_avatar1_img_n);


            } else if (helper.getPosition() == 1) {
                helper.setVisible(R.id.ivTopThree, true);
                helper.setVisible(R.id.ivTopThreeMore, false);
                helper.setVisible(R.id.ivNum, true);
                helper.setVisible(R.id.tvNum, false);
                helper.setBackgroundRes(R.id.ivNum, R.drawable.collect_num_2);
                helper.setBackgroundRes(R.id.ivTopThree, R.drawable.smash_avatar2_img_n);
            } else if (helper.getPosition() == 2) {
                helper.setVisible(R.id.ivTopThree, true);
                helper.setVisible(R.id.ivTopThreeMore, false);
                helper.setVisible(R.id.ivNum, true);
                helper.setVisible(R.id.tvNum, false);
                helper.setBackgroundRes(R.id.ivNum, R.drawable.collect_num_3);
                helper.setBackgroundRes(R.id.ivTopThree, R.drawable.smash_avatar3_img_n);
            } else {
                // Rows from the fourth on swap the image badge for a text rank.
                helper.setVisible(R.id.ivTopThree, false);
                helper.setVisible(R.id.ivTopThreeMore, true);
                helper.setVisible(R.id.ivNum, false);
                helper.setVisible(R.id.tvNum, true);
                // Concatenating with an empty string passes a String; for position 5 the text is
                // "6". A bare int would select the string-resource overload of setText.
                helper.setText(R.id.tvNum, "" + (helper.getPosition() + 1));
            }
        }
    }
}
