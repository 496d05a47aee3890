/*
 * Binds guardian entries into a ranked list row by row: the RankLevelView gets the entry's level,
 * and the row shows the nickname, a label with the amount formatted by Utility.formatWanYiCount,
 * and the avatar loaded through GlideHelper. The rank shown is the adapter position plus two, so
 * the first entry appears as rank 2.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.RankLevelView;
import com.galmeto.base.bean.GuardianModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GuardianRankAdapter extends CommonAdapter<GuardianModel> {

    /**
     * Built once from the constructor's context and reused for every row's getRankTop lookup.
     */
    private UserMemberLevel memberLevel;

    public GuardianRankAdapter(Context mContext, int layoutId, List<GuardianModel> datas) {
        super(mContext, layoutId, datas);
        this.mContext = mContext;
        memberLevel = new UserMemberLevel(mContext);
    }

    @Override
    protected void convert(ViewHolder holder, GuardianModel guardianModel, int i) {
        RankLevelView rankLevelView = (RankLevelView)holder.getView(R.id.levelView);
        rankLevelView.setLevel(guardianModel.getLevel());
        holder.a(com.kuaimao.video.R.id.nickname, guardianModel.getNickname());
        holder.a(com.galmeto.im.R.id.content, "亲密度:" + Utility.formatWanYiCount(guardianModel.getAmount()));
        String memo = guardianModel.getAvatar();
        ImageView imageView = (ImageView) holder.getView(com.kuaimao.video.R.id.headImg);
        GlideHelper.loadAvatar(imageView, memo);
        ViewGroup.LayoutParams layoutParams = holder.getView(com.kuaimao.video.R.id.headImg).getLayoutParams();
        holder.b(R.id.rankTop, false);
        // The same rank, i + 2, goes to getRankTop and, as text, to strRankTop; for example the
        // third row (i = 2) shows 4.
        holder.a(R.id.rankTop, memberLevel.getRankTop(i + 2));
        holder.getView(com.kuaimao.video.R.id.headImg).setLayoutParams(layoutParams);
        holder.a(com.kuaimao.video.R.id.strRankTop, String.valueOf(i + 2));
    }

}
