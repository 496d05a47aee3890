/*
 * Lists a streamer's fan group and lets the viewer mute or unmute each member. newInstance packs
 * the streamer id and room name into arguments. initData reads them back, and initView builds the
 * list and requests the fans through the view model. Two LiveData observers follow: one refills
 * the shared fansList in place, and one shows a toast when a mute request returns. The inner
 * adapter's click handler flips the row's state at once, records the command in the fragment, and
 * sends the request.
 */
package com.calrovel.live.room.chat;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.ChatFansViewModel;
import com.calrovel.live.utils.DrawableUtility;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.ChatFansModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;

import java.util.ArrayList;
import java.util.List;

public class ChatFansManageFragment extends BaseFragment<ChatFansViewModel> {
    /**
     * Both values travel as arguments under fragmentData and fragmentData2, which initData reads
     * back.
     */
    public static ChatFansManageFragment newInstance(String auid,String chatName) {
        ChatFansManageFragment fragment = new ChatFansManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentData", auid);
        bundle.putString("fragmentData2",chatName);
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView commonRecycler;
    private List<ChatFansModel> fansList = new ArrayList<>();
    private FansManageAdapter fansManageAdapter;
    /**
     * Written by the adapter's click handler just before each request, then read by the
     * mute-result observer to pick the toast text.
     */
    private String command;//命令
    private String auid;//主播id
    private String chatName;//聊天室名称


    @Override
    protected int requestLayoutId() {
        return R.layout.common_recyclerview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // These must be read before initView runs, because initView sends auid to
        // fansGroupManagement.
        auid = getArguments().getString("fragmentData");
        chatName = getArguments().getString("fragmentData2");
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        commonRecycler = view.findViewById(R.id.commonRecycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commonRecycler.setLayoutManager(linearLayoutManager);
        // The adapter keeps this same list instance, so updates must change fansList in place
        // rather than assign a new list.
        fansManageAdapter = new FansManageAdapter(R.layout.item_fans_manage, fansList);
        commonRecycler.setAdapter(fansManageAdapter);
        viewModel.fansGroupManagement(auid);
    }

    @Override
    protected void observeLiveData() {
        viewModel.getChatFansLiveData().observe(this, new Observer<CommonListResult<ChatFansModel>>() {
            @Override
            public void onChanged(CommonListResult<ChatFansModel> commonListResult) {
                // Results with a null body or any code other than 200 are ignored and the current
                // rows stay as they are.
                if (commonListResult != null && commonListResult.code == 200) {
                    fansList.clear();
                    fansList.addAll(commonListResult.data);
                    fansManageAdapter.notifyDataSetChanged();
                }
            }
        });

        viewModel.getNoWardsLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> model) {
                if (model == null || model.code != 200) {
                    return;
                }
                // This relies on a click having set command before the result arrives. "add" means
                // a mute succeeded; any other value means an unmute succeeded.
                if (command.equals("add")) {
                    ToastUtil.showToast(getContext(), "禁言成功");
                } else {
                    ToastUtil.showToast(getContext(), "解除禁言成功");
                }
            }
        });
    }

    /**
     * A non-static inner class, so rows can read chatName and auid, write command, and call the
     * fragment's viewModel.
     */
    public class FansManageAdapter extends BaseQuickAdapter<ChatFansModel, BaseViewHolder> {

        public FansManageAdapter(int layoutResId, @Nullable List<ChatFansModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatFansModel item) {
            if (item.getIs_online() == 1) {
                helper.setImageResource(R.id.ivStatus, R.drawable.chatroom_live_img_n);
            } else {
                helper.setImageResource(R.id.ivStatus, R.drawable.chatroom_offline_img_n);
            }

            // getGoodNumDrawable returning 0 means no badge for that gnid, so the view is hidden
            // rather than given resource 0.
            if (DrawableUtility.getGoodNumDrawable(item.getGnid()) == 0) {
                helper.setGone(R.id.ivGoodNum, false);
            } else {
                helper.setGone(R.id.ivGoodNum, true);
                helper.setImageResource(R.id.ivGoodNum, DrawableUtility.getGoodNumDrawable(item.getGnid()));
            }

            helper.setBackgroundRes(R.id.tvFansLevel, DrawableUtility.getFansLevelBackground(item.getFans_level()));

            helper.setImageResource(R.id.ivVipLevel, DrawableUtility.getVipLevelDrawable(item.getVip_level()));

            helper.setText(R.id.tvFansName, item.getNickname());

            // The level badge shows the room name as its text, while fans_level only chooses its
            // background.
            helper.setText(R.id.tvFansLevel,chatName);
            GlideHelper.loadHeadImage(helper.getView(R.id.ivHeadImg), item.getAvatar());

            // noword 1 offers "解禁" (unmute) and 2 offers "禁言" (mute); any other value hides the
            // button.
            if (item.getNoword() == 1) {
                helper.setVisible(R.id.btnNoWard, true);
                helper.setText(R.id.btnNoWard, "解禁");
            } else if (item.getNoword() == 2) {
                helper.setVisible(R.id.btnNoWard, true);
                helper.setText(R.id.btnNoWard, "禁言");
            } else {
                helper.setVisible(R.id.btnNoWard, false);
            }

            // The listener is set again on every bind, so a recycled button always acts on the
            // item it currently shows.
            helper.setOnClickListener(R.id.btnNoWard, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping flips the row before the request. For example, noword 1 becomes 2
                    // with command "del", and after the refresh the button reads "禁言"; a
                    // successful reply then toasts "解除禁言成功".
                    if (item.getNoword() == 1) {
                        command = "del";
                        item.setNoword(2);
                    } else if (item.getNoword() == 2) {
                        command = "add";
                        item.setNoword(1);
                    }
                    notifyDataSetChanged();
                    viewModel.fansGroupNoSpeaking(item.getUid(), auid, command);
                }
            });
        }
    }
}
