/*
 * Binds online-member rows: an avatar, then either an animated goddess-card label or a VIP level
 * icon, plus a manager badge. The goddess label wins whenever the member has one. Otherwise the
 * level icon view is passed to UserMemberLevel.
 */
package com.calrovel.live.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kuaimao.video.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.bean.MemberModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 直播间成员列表适配器
 *
 */
public class MemberOnlineAdapter extends CommonAdapter<MemberModel> {

    /**
     * Created once per adapter from the constructor's context and reused for every row.
     */
    private UserMemberLevel userMemberLevel;

    public MemberOnlineAdapter(Context context, int layoutId, List<MemberModel> datas) {
        super(context, layoutId, datas);
        userMemberLevel = new UserMemberLevel(context);
    }

    @Override
    protected void convert(ViewHolder holder, final MemberModel item, int position) {
        GlideHelper.loadAvatar(holder.getView(R.id.headImg), item.getAvatar());
        // headImage1 is reset to hidden on every bind. Only the non-goddess branch passes it to
        // UserMemberLevel.
        holder.setVisible(com.calrovel.live.R.id.headImage1, false);
        SimpleWebpView simpleWebpView2 = holder.getView(com.calrovel.live.R.id.headImage2);
        // A goddess label needs both goddessCards equal to 1 and a non-empty label URL; a flag of
        // 1 with an empty URL falls back to the VIP icon.
        if (item.getGoddessCards() == 1 && !TextUtils.isEmpty(item.getGoddessCardsLabel())) {
            simpleWebpView2.setVisibility(View.VISIBLE);
            simpleWebpView2.loadUrl(item.getGoddessCardsLabel());
            simpleWebpView2.setAutoPlay(true);
        } else {
            simpleWebpView2.setVisibility(View.GONE);
            userMemberLevel.setVipLevelIcon(holder.getView(com.calrovel.live.R.id.headImage1), item.getVip_level());
        }
        // The identity badge is set both ways so recycled rows don't keep another member's manager
        // mark.
        if (item.isIsmanager()) {
            holder.setVisible(com.calrovel.live.R.id.ivIdentity, true);
        } else {
            holder.setVisible(com.calrovel.live.R.id.ivIdentity, false);
        }
    }


}
