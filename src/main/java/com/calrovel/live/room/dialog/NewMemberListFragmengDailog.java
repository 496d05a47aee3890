/*
 * Shows a room's member list in a bottom dialog with paged loading. newInstance stores the room id
 * in the arguments, which also feed the view model factory. init reads the id back, wires the list
 * and asks the view model for page 1, and each load-more raises cpi and asks for the next page.
 * Results come back through the room-member LiveData observed in
 * createViewModelAndObserveLiveData, which appends them to mDatas, the list the adapter draws
 * from. A tap on a row is passed, with the host id, to the fragment given by setListener.
 */
package com.calrovel.live.room.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.fragment.BaseRoomLiveFragment;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Fonts;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.MemberModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.utils.WidgetBgUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NewMemberListFragmengDailog extends BaseDialogFragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    private static final String ARG_POSITION = "position";
    private String roomid;

    private XRecyclerView xRecyclerView;

    /**
     * The adapter and the observer share this list: rows are only appended and never cleared, so
     * pages pile up in the order they arrive.
     */
    private ArrayList<MemberModel> mDatas = new ArrayList<>();
    private MemberListAdapter adapter;
    /**
     * Number of the last page requested. It starts at 1 to match the first request in init, so the
     * first load-more asks for page 2.
     */
    private int cpi = 1;
    private LiveRoomViewModel liveRoomViewModel;
    private String hostId;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private BaseRoomLiveFragment chatLink;


    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_member_list;
    }


    public static NewMemberListFragmengDailog newInstance(String roomid) {
        NewMemberListFragmengDailog memberListFragmengDailog = new NewMemberListFragmengDailog();
        Bundle mBundle = new Bundle();
        mBundle.putString(ARG_POSITION, roomid);
        memberListFragmengDailog.setArguments(mBundle);
        return memberListFragmengDailog;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        ViewModelFactory factory = new ViewModelFactory(App.getInstance(), getArguments());
        liveRoomViewModel = ViewModelProviders.of(this, factory).get(LiveRoomViewModel.class);
        liveRoomViewModel.getRoomMemberLiveData().observe(this, new Observer<CommonListResult<MemberModel>>() {
            @Override
            public void onChanged(@Nullable CommonListResult<MemberModel> result) {

                // A null result or any code other than 200 falls to the else branch. On success,
                // an empty page ends paging by turning load-more off, and a non-empty page is
                // appended and the whole list redrawn.
                if (result != null && result.code == 200) {
                    if (result.data.size() == 0){
                        ToastUtils.show(getContext(),"没有更多了");
                        xRecyclerView.setLoadingMoreEnabled(false);
                    }else {
                        mDatas.addAll(result.data);
                        adapter.notifyDataSetChanged();
                        xRecyclerView.a();
                    }
                } else {
                    // The page was not loaded, so the same page is requested by the next load-more.
                    cpi--;
                    xRecyclerView.a();
                }

            }
        });
    }

    @Override
    public void init() {
        // A missing bundle leaves roomid null, and that null is still passed to getRoomMember
        // below.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            roomid = mBundle.getString(ARG_POSITION);
        }

        xRecyclerView = getView().findViewById(R.id.x_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new MemberListAdapter(getContext(), R.layout.item_member_list_dialog, mDatas);//创建adapter
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (chatLink != null) {
                    // The position is shifted down by one before mDatas is indexed, so position 1
                    // opens the first member's profile.
                    chatLink.showPersonalInfo(mDatas.get(position - 1).getUid(), hostId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                return false;

            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLayoutManager(mLayoutManager);
        xRecyclerView.setLoadingListener(this);
        // Pull-to-refresh is turned off; paging only moves forward through onLoadMore.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        // This needs liveRoomViewModel, so createViewModelAndObserveLiveData must have run before
        // init. It requests page 1 with the same trailing argument that every load-more uses.
        liveRoomViewModel.getRoomMember(roomid, "1", "1");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
    }

    @Override
    public void onRefresh() {


    }

    @Override
    public void onLoadMore() {
        // cpi is raised before the request. If that page fails, the observer lowers it again, so a
        // failure with cpi at 3 falls back to 2, and the next load-more asks for page 3 again.
        cpi++;
        liveRoomViewModel.getRoomMember(roomid, String.valueOf(cpi), "1");
    }

    private int getResource(String type, String name) {
        return getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    public void setListener(BaseRoomLiveFragment chatLink, String hostId) {
        // Both values are read only in the row click handler, so set them before the user taps a
        // row.
        this.chatLink = chatLink;
        this.hostId = hostId;
    }

    /**
     * Binds each MemberModel in mDatas to one row of item_member_list_dialog.
     */
    class MemberListAdapter extends CommonAdapter<MemberModel> {

        public MemberListAdapter(Context context, int layoutId, List<MemberModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, MemberModel bean, int position) {
            GlideHelper.loadAvatar((ImageView) holder.getView(R.id.iv_head), bean.getAvatar());
            //昵称
            holder.setText(R.id.tv_nickname, bean.getNickname());
            //UserId
            holder.setText(com.kuaimao.video.R.id.tv_user_id, "ID: " + bean.getUid());

            //真人图标
            if (bean.getIs_realPeople() == 1) {
                holder.b(R.id.ivRealViewer, true);
            } else {
                holder.b(R.id.ivRealViewer, false);
            }

            Typeface mTypeFaceTitleDinBold = Fonts.fromAsset(mContext, "DINCond-Bold.otf");
            TextView mTextLevel = (TextView) holder.getView(R.id.tv_treasure_level);
            mTextLevel.setTypeface(mTypeFaceTitleDinBold);


            // getLevel must hold a decimal integer string because Integer.valueOf parses it; a
            // non-numeric value throws NumberFormatException while the row is bound.
            WidgetBgUtils.setSmallLevelBg((TextView) holder.getView(R.id.tv_treasure_level), Integer.valueOf(bean.getLevel()));
            setVipLevelIcon(holder, bean.getVip_level());
        }

        /**
         * VIP levels "1" to "5" each pick their own small badge drawable. Any other string, such
         * as "0" or "6", hides the badge view after it was first made visible.
         */
        private void setVipLevelIcon(ViewHolder holder, String vip_level) {
            holder.b(R.id.iv_vip_level, true);
            if (vip_level.equals("1")) {
                holder.c(R.id.iv_vip_level, R.drawable.vip_img_small_1);
            } else if (vip_level.equals("2")) {
                holder.c(R.id.iv_vip_level, R.drawable.vip_img_small_2);
            } else if (vip_level.equals("3")) {
                holder.c(R.id.iv_vip_level, R.drawable.vip_img_small_3);
            } else if (vip_level.equals("4")) {
                holder.c(R.id.iv_vip_level, R.drawable.vip_img_small_4);
            } else if (vip_level.equals("5")) {
                holder.c(R.id.iv_vip_level, R.drawable.vip_img_small_5);
            } else {
                holder.b(R.id.iv_vip_level, false);
            }
        }

    }
}
