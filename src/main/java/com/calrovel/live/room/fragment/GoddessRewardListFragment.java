/*
 * Shows one ranking list of users in pages of twenty, using the type passed at creation, and
 * appends each page as load-more pulls it in. setViewData binds the adapter and requests page 1;
 * onLoadMore bumps the page and requests the next one. The observer applies only successful
 * responses, appending rows, toggling the empty text and passing the user's own adore value and
 * probability to an optional listener. The adapter colours the rank numbers and highlights the
 * first three rows.
 */
package com.calrovel.live.room.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.GoddessListModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoddessRewardListFragment extends BaseFragment<LiveRoomViewModel> implements OnLoadMoreListener {

    /**
     * Optional callback set by the host through the setter; it is null-checked before each use.
     */
    private OnGoddessRewardFragmentListener onGoddessRewardFragmentListener;


    private TextView tvEmptyText;

    private RecyclerView mXRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    private MyXRecyclerAdapter myAdapter;
    /**
     * Accumulates every loaded page; rows are never removed, so later pages follow earlier ones.
     */
    private ArrayList<GoddessListModel.ListBean> mLists = new ArrayList<>();

    /**
     * Page size sent with every request.
     */
    private int limit = 20;
    /**
     * Next page to request; it starts at 1 and is incremented before each load-more request.
     */
    private int page = 1;
    /**
     * The default of 1 is replaced by the argument in initData.
     */
    private int goddessType = 1;



    public static GoddessRewardListFragment newInstance(int type) {
        GoddessRewardListFragment fragment = new GoddessRewardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_goddess_reward_list;
    }

    @Override
    protected void initData(Bundle bundle) {
        goddessType=bundle.getInt("type");
    }


    @Override
    protected void initView(View view) {
        mXRecyclerView=view.findViewById(R.id.x_recycler);
        tvEmptyText=view.findViewById(com.galmeto.im.R.id.tvEmptyText);
        smartRefreshLayout=view.findViewById(R.id.smartRefreshLayout);

    }

    @Override
    protected void observeLiveData() {
        viewModel.getGoddessListLiveData().observe(this, new Observer<CommonParseModel<GoddessListModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<GoddessListModel> goddessListModelCommonParseModel) {
                smartRefreshLayout.a_9();

                // Only a non-null response with code 200 is applied; any other outcome leaves the
                // list as it was.
                if (goddessListModelCommonParseModel!=null&&goddessListModelCommonParseModel.code ==200){
                    setData(goddessListModelCommonParseModel.data);
                }
            }
        });
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);

        myAdapter = new MyXRecyclerAdapter(getContext(), R.layout.item_goddess_reward, mLists);

        mXRecyclerView.setAdapter(myAdapter);

        smartRefreshLayout.i(false);
        smartRefreshLayout.setOnLoadMoreListener(this);

        // Requests page 1 directly, which matches the initial value of page.
        viewModel.getGoddessListPage(goddessType,1,limit);
    }


    /**
     * Inner rather than static because it calls the fragment's getResources for the rank colours.
     */
    class MyXRecyclerAdapter extends CommonAdapter<GoddessListModel.ListBean> {

        public MyXRecyclerAdapter(Context context, int layoutId, List<GoddessListModel.ListBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, GoddessListModel.ListBean goddess, int position) {
            GlideHelper.loadHeadImage((ImageView) holder.getView(R.id.ivHeadImg), goddess.getAvatar());
            holder.a(R.id.tvNickname, goddess.getNickname());

            holder.a(R.id.tvLoveNum, Utility.formatWanYiCount(goddess.getAdore()));

            holder.a(R.id.tvProbability,goddess.getProbability());

            holder.a(R.id.tvUserId, "ID: " + goddess.getUid());

            // The first three rows get a highlighted background; the resource 0 in the else branch
            // is passed for all later rows so that recycled rows do not keep it.
            if (holder.getPosition() < 3) {
                holder.b(R.id.llItemBg, R.drawable.reward_stroke_bj_n);
            }else{
                holder.b(R.id.llItemBg, 0);
            }


            // Shows one of two views depending on whether the entry's is_buyCards value is 1.
            if (goddess.getIs_buyCards()==1){
                holder.b(R.id.ivBuyCardBg2,true);
                holder.b(R.id.bottomLineView,false);
            }else{
                holder.b(R.id.ivBuyCardBg2,false);
                holder.b(R.id.bottomLineView,true);
            }





            if (holder.getPosition() == 0) {
                holder.f(R.id.tvRankNum, getResources().getColor(R.color.color_FB4C3B));
            } else if (holder.getPosition() == 1) {
                holder.f(R.id.tvRankNum, getResources().getColor(R.color.color_FF8D00));
            } else if (holder.getPosition() == 2) {
                holder.f(R.id.tvRankNum, getResources().getColor(R.color.color_FDC43D));
            } else {
                holder.f(R.id.tvRankNum, getResources().getColor(R.color.color_9B9B9B));

            }
            // The rank comes from the row position, not from the data, so position 0 shows "1" and
            // the order relies on the order the server sends.
            holder.a(R.id.tvRankNum, String.valueOf(holder.getPosition() + 1));

        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        smartRefreshLayout.b_3();
        // Incremented before the request, so the first load-more fetches page 2.
        page++;

        viewModel.getGoddessListPage(goddessType,page,limit);
    }


    private void setData(GoddessListModel goddessListModel) {
        // Appends rather than replaces, so the empty text shows only when no page has returned any
        // rows at all.
        mLists.addAll(goddessListModel.getList());

        if(mLists.size() == 0){
            tvEmptyText.setVisibility(View.VISIBLE);
        } else {
            tvEmptyText.setVisibility(View.GONE);
        }

        myAdapter.notifyDataSetChanged();
        //把自己的魅力值和胜率传回activity
        if (null != onGoddessRewardFragmentListener) {
            onGoddessRewardFragmentListener.getMyData(goddessType, goddessListModel.getInfo().getUser_adore(),goddessListModel.getInfo().getUser_probability());
        }
    }


    /**
     * fragment回调接口，为了返回自己的魅力值和胜率
     */
    public interface OnGoddessRewardFragmentListener {
        /**
         * Receives the list type together with the user's own values so that one host can tell
         * several lists apart.
         */
        void getMyData(int type, String adore, String probability);
    }


    public void setOnGoddessRewardFragmentListener(OnGoddessRewardFragmentListener listener) {
        onGoddessRewardFragmentListener = listener;
    }
}
