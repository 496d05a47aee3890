/*
 * Shows one guardian ranking list for one period, splitting each refreshed result into a top-three
 * header and a list below it. onResume and the pull-to-refresh handler request page 1 with
 * refreshing set to true, while load-more advances page with refreshing set to false. The observer
 * on getGuardList either replaces both lists and redraws the header, or appends to rankList, and
 * also writes avatar, nickname and coin text into views owned by the host activity. The refreshing
 * field is shared state: the value left by the last request decides how the next arriving result
 * is merged.
 */
package com.calrovel.live.outroom.guard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.adapter.GuardianRankAdapter;
import com.calrovel.live.outroom.follow.FollowAndFansActivity;
import com.calrovel.live.outroom.viewmodel.GuardDetailViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.GuardianModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.utils.WidgetBgUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

@NBSInstrumented
public class GuardianRankingFragment extends BaseFragment<GuardDetailViewModel> implements XRecyclerView.LoadingListener, View.OnClickListener {


    XRecyclerView recyclerView;

    private GuardianRankAdapter rankAdapter;

    /**
     * topList holds up to the first three entries of a refreshed result, shown in the header.
     * rankList holds the rest and is the list object handed to the adapter.
     */
    private ArrayList<GuardianModel> rankList = new ArrayList<>();
    private ArrayList<GuardianModel> topList = new ArrayList<>();

    /**
     * Starts at 1, is reset to 1 by every refresh and by onResume, and is advanced only by
     * onLoadMore.
     */
    private int page = 1;

    private String dataId;
    private String rankType;
    /**
     * When true, the next result replaces both lists and redraws the header; when false, the
     * result is appended to rankList.
     */
    private boolean refreshing = false;

    /**
     * These three views are filled in from the host activity's layout in initView, not from this
     * fragment's layout.
     */
    private TextView coinsText;
    private ImageView headImg;
    private TextView nicknameView;
    private LinearLayout emptyView;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Returns without doing anything on a null or empty uid, so tapping a header entry without a
     * uid does nothing.
     */
    private void openProfile(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        Intent intent = new Intent(getActivity(), FollowAndFansActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userinfo", uid);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private ImageView topAvatar1;
    private ImageView topAvatar2;
    private ImageView topAvatar3;

    private TextView topContent1;
    private TextView topContent2;
    private TextView topContent3;
    private TextView topName1;
    private TextView topName2;
    private TextView topName3;
    private TextView topLevel1;
    private TextView topLevel2;
    private TextView topLevel3;

    /**
     * Must run on the inflated header before refreshTopViews, which writes into all twelve of
     * these views without null checks.
     */
    private void initHeadView(View headView) {
        topAvatar1 = (ImageView) headView.findViewById(R.id.headImgTop1);
        topAvatar2 = (ImageView) headView.findViewById(R.id.headImgTop2);
        topAvatar3 = (ImageView) headView.findViewById(R.id.headImgTop3);

        topContent1 = (TextView) headView.findViewById(R.id.content1);
        topContent2 = (TextView) headView.findViewById(R.id.content2);
        topContent3 = (TextView) headView.findViewById(R.id.content3);
        topLevel1 = (TextView) headView.findViewById(R.id.tv_treasure_level1);
        topLevel2 = (TextView) headView.findViewById(R.id.tv_treasure_level2);
        topLevel3 = (TextView) headView.findViewById(R.id.tv_treasure_level3);
        topName1 = (TextView) headView.findViewById(R.id.tvNameTop1);
        topName2 = (TextView) headView.findViewById(R.id.tvNameTop2);
        topName3 = (TextView) headView.findViewById(R.id.tvNameTop3);
    }

    /**
     * An empty topList shows the empty view and hides the whole list. Each header slot is filled
     * only if topList is long enough. For example, with two entries slots 1 and 2 are set and slot
     * 3 keeps whatever a previous refresh put there, along with its click listener.
     */
    private void refreshTopViews() {
        if (topList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (topList.size() > 0) {
            GlideHelper.loadAvatar(topAvatar1, topList.get(0).getAvatar());
            topContent1.setText(Utility.formatWanYiCount(topList.get(0).getAmount()));
            WidgetBgUtils.setSmallLevelBg(topLevel1, Integer.valueOf(topList.get(0).getLevel()));
            topName1.setText(topList.get(0).getNickname());
            topAvatar1.setOnClickListener(this);
        }
        if (topList.size() > 1) {
            GlideHelper.loadAvatar(topAvatar2, topList.get(1).getAvatar());
            topContent2.setText(Utility.formatWanYiCount(topList.get(1).getAmount()));
            WidgetBgUtils.setSmallLevelBg(topLevel2, Integer.valueOf(topList.get(1).getLevel()));
            topName2.setText(topList.get(1).getNickname());
            topAvatar2.setOnClickListener(this);
        }
        if (topList.size() > 2) {
            GlideHelper.loadAvatar(topAvatar3, topList.get(2).getAvatar());
            topContent3.setText(Utility.formatWanYiCount(topList.get(2).getAmount()));
            WidgetBgUtils.setSmallLevelBg(topLevel3, Integer.valueOf(topList.get(2).getLevel()));
            topName3.setText(topList.get(2).getNickname());
            topAvatar3.setOnClickListener(this);
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * The header is inflated against the root view (attachToRoot false) only to get layout params.
     * It is passed to recyclerView.b before initHeadView binds its child views.
     */
    @Override
    protected void initView(View v) {
        recyclerView = v.findViewById(com.kuaimao.video.R.id.recyclerview);
        emptyView = (LinearLayout) v.findViewById(com.kuaimao.video.R.id.llEmptyView);
        emptyIcon = v.findViewById(com.galmeto.im.R.id.ivEmptyIcon);
        emptyText = v.findViewById(com.galmeto.im.R.id.tvEmptyText);
        emptyIcon.setImageResource(R.drawable.default_icon_ranking_none);
        emptyText.setText("目前还没排名哦");
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_gurdian_ranking_list, (ViewGroup) v, false);
        recyclerView.b(headView);
        initHeadView(headView);
        // These lookups go through getActivity, so each returns null unless the host activity's
        // view tree contains that id.
        coinsText = getActivity().findViewById(R.id.strCoins);
        headImg = getActivity().findViewById(com.kuaimao.video.R.id.headImg);
        nicknameView = getActivity().findViewById(com.kuaimao.video.R.id.nickname);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setLoadingListener(this);
        // The adapter is built around the rankList object that exists now. Observer updates change
        // this same list in place and then call notifyDataSetChanged.
        rankAdapter = new GuardianRankAdapter(getContext(), R.layout.item_guardian_ranking, rankList);
        recyclerView.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            // The adapter position minus 2 is used as the rankList index, so position 2 opens
            // rankList[0]. uid is used when present and ouid otherwise.
            @Override
            public void a_4(View view, RecyclerView.ViewHolder holder, int position) {
                if (rankList == null || rankList.size() <= 0) return;
                Intent intent = new Intent(getActivity(), FollowAndFansActivity.class);
                Bundle bundle = new Bundle();
                if (rankList.get(position - 2).getUid() != null) {
                    bundle.putSerializable("userinfo", rankList.get(position - 2).getUid());
                } else {
                    bundle.putSerializable("userinfo", rankList.get(position - 2).getOuid());
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean a(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Reads the same keys newInstance writes. A null dataId reaches requests as the text "null"
     * through String.valueOf.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        dataId = savedInstanceState.getString("fragmentData");
        rankType = savedInstanceState.getString("fragmentType");
    }


    /**
     * A result is applied only when its code is 200 and the fragment is still added.
     * notifyDataSetChanged runs on every delivery, including null or failed results.
     */
    @Override
    protected void observeLiveData() {
        viewModel.getGuardList().observe(this, new Observer<CommonListResult<GuardianModel>>() {
            @Override
            public void onChanged(@Nullable CommonListResult<GuardianModel> result) {
                if (result != null) {
                    if (result.code == 200 && GuardianRankingFragment.this.isAdded()) {
                        // On refresh, the first three entries go to the header and the rest to the
                        // list. For example, 10 entries give 3 in the header and 7 in the list.
                        // With 3 or fewer entries, all of them go to the header and the list is
                        // left empty.
                        if (refreshing) {
                            rankList.clear();
                            topList.clear();
                            recyclerView.c();
                            if (result.data.size() > 3) {
                                topList.addAll(result.data.subList(0, 3));
                                rankList.addAll(result.data.subList(3, result.data.size()));
                            } else {
                                topList.addAll(result.data);
                            }
                            refreshTopViews();
                        } else {
                            // A load-more result goes straight into rankList; the header and
                            // topList are left untouched.
                            rankList.addAll(result.data);
                            recyclerView.a();
                        }
                        // The returned avatar path is relative and is prefixed with
                        // EnvironmentConfig.STATIC.
                        if (!TextUtils.isEmpty(result.headurl)) {
                            GlideHelper.loadAvatar(headImg, EnvironmentConfig.STATIC + result.headurl);
                        }
                        if (!TextUtils.isEmpty(result.username)) {
                            nicknameView.setText(result.username);
                        }
                        // The coin text changes only on refresh. Any fraction is cut before
                        // parsing, so "1234.56" is shown from "1234". A negative value such as
                        // "-5.2" parses to -5 and leaves the text unchanged.
                        if (refreshing) {
                            if (result.shell != null && !result.shell.isEmpty()) {
                                // 是否有小数
                                String shellStr = result.shell;
                                if (result.shell.contains(".")) {
                                    shellStr = result.shell.substring(0, result.shell.indexOf("."));
                                }
                                long shell = 0;
                                shell = Long.parseLong(shellStr);
                                if (shell >= 0) {
                                    coinsText.setText("亲密度: " + Utility.formatWanYiCount(shellStr));
                                }
                            }
                        }
                    }
                }
                if (rankAdapter != null)
                    rankAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    /**
     * After a 1000 ms delay, posted on a Handler bound to the calling thread's Looper, this clears
     * rankList and sets refreshing and page 1 before the request. That way the observer treats the
     * reply as a replacement.
     */
    @Override
    public void onRefresh() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                rankList.clear();
                refreshing = true;
                page = 1;
                viewModel.loadGuardList(String.valueOf(dataId), rankType, page);
                if (recyclerView != null) recyclerView.c();
                rankAdapter.notifyDataSetChanged();
            }

        }, 1000);
    }

    /**
     * After the same delay, refreshing is cleared so the reply is appended. page then counts up 2,
     * 3 and so on from the last refresh or resume.
     */
    @Override
    public void onLoadMore() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                page++;
                if (page != -1) {
                    viewModel.loadGuardList(String.valueOf(dataId), rankType, page);
                }
                if (recyclerView != null) recyclerView.a();
                rankAdapter.notifyDataSetChanged();
            }

        }, 1000);
    }

    /**
     * type becomes the rank type sent with every request; the control fragment passes "daily",
     * "week" or "total".
     */
    public static GuardianRankingFragment newInstance(String goodsJson, String type) {
        GuardianRankingFragment fragment = new GuardianRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentData", goodsJson);
        bundle.putSerializable("fragmentType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Each resume reloads page 1 as a refresh. When the reply arrives, any pages added by
     * onLoadMore are replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshing = true;
        page = 1;
        viewModel.loadGuardList(String.valueOf(dataId), rankType, page);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rankList is replaced with an empty list here, and the adapter built in initView still
        // holds the old list object.
        if (rankList != null) {
            rankList.clear();
            rankList = new ArrayList<>();
        }
    }

    /**
     * Opens the profile for the tapped header slot using its uid only. Taps on list items fall
     * back to ouid, but these header taps do not.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // These podium listeners stay set after a later refresh returns fewer entries, so the
            // index is checked against topList before topList.get.
            case R.id.headImgTop1:
                if (topList.size() > 0) openProfile(topList.get(0).getUid());
                break;
            case R.id.headImgTop2:
                if (topList.size() > 1) openProfile(topList.get(1).getUid());
                break;
            case R.id.headImgTop3:
                if (topList.size() > 2) openProfile(topList.get(2).getUid());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
