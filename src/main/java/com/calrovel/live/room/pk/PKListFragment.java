/*
 * Fragment that lists PK candidates in a vertical RecyclerView using PKListAdapter. The host calls
 * setData with a list type, a query string and a listener before the view is bound. setViewData
 * then builds the list and adapter, asks PKRoomViewModel for the list and picks the empty-state
 * text. Successful results from the view model replace the rows wholesale and toggle the empty
 * view. The type and query survive recreation through the saved-state bundle, but the listener
 * does not.
 */
package com.calrovel.live.room.pk;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.logger.LogUtil;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.PKRoomViewModel;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.pk.PKListBean;

import java.util.ArrayList;

/**
 * @Description: PKList
 */
public class PKListFragment extends BaseFragment<PKRoomViewModel> {
    private PKListAdapter pkListAdapter;
    private RecyclerView pkRecycler;
    private ArrayList<PKListBean> pkDatas;
    private OnPKRoomListener mListener;
    private String posi;
    private String input;
    private LinearLayout llEmptysView;
    private TextView tvEmptyText;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        pkRecycler = view.findViewById(R.id.pkRecycler);
        // The empty-state views come from the im module's resources, not this module's R.
        llEmptysView = (LinearLayout) view.findViewById(com.galmeto.im.R.id.llEmptysView);
        tvEmptyText = (TextView) view.findViewById(com.galmeto.im.R.id.tvEmptyText);

    }

    @Override
    protected void observeLiveData() {
        viewModel.getPkListLiveData().observe(this, new Observer<CommonListResult<PKListBean>>() {
            @Override
            public void onChanged(CommonListResult<PKListBean> pkListBeanCommonListResult) {
                // A non-200 result leaves the previous rows and empty view as they were. pkDatas
                // and pkListAdapter are created in setViewData, so results must arrive after it
                // has run.
                if (pkListBeanCommonListResult.code == 200) {
                    pkDatas.clear();
                    pkDatas.addAll(pkListBeanCommonListResult.data);
                    pkListAdapter.notifyDataSetChanged();
                    LogUtil.debug("PKListFragment  pkDatas.size()==" + pkDatas.size());
                    if (pkDatas.size() == 0) {
                        llEmptysView.setVisibility(View.VISIBLE);
                    } else {
                        llEmptysView.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.pk_list_fragment;
    }

    @Override
    protected void setViewData(@Nullable Bundle savedInstanceState) {
        // Restores the type and query only when setData has not supplied them, as when the
        // fragment is recreated from saved state.
        if (posi == null && savedInstanceState != null) {
            posi = savedInstanceState.getString("posi");
            input = savedInstanceState.getString("input");
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pkRecycler.setLayoutManager(mLayoutManager);
        // A fresh list on each bind, so rows from an earlier view are not carried over.
        pkDatas = new ArrayList<>();

        pkListAdapter = new PKListAdapter(R.layout.pk_list_item, pkDatas, mListener);
        pkRecycler.setAdapter(pkListAdapter);
        viewModel.getPKList(posi, input);
        // The type "rm" gets the general empty message; any other value gets the message about
        // followed streamers.
        if (posi.equals("rm")) {
            tvEmptyText.setText("目前还未有可以PK的主播哦~");
        } else {
            tvEmptyText.setText("目前关注的主播还未有可以PK的哦~");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("posi", posi);
        outState.putString("input", input);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops only this fragment's reference; the adapter keeps the listener it was given. A
        // view rebuilt without a new setData call passes null to the adapter, leaving start
        // buttons without handlers.
        mListener = null;

    }

    public void setData(String posi, String input, OnPKRoomListener mListener) {
        this.posi = posi;
        this.input = input;
        this.mListener = mListener;
    }
}
