/*
 * Renders one row per red packet claim record: nickname, amount formatted by
 * Utility.formatChineseCount with a "金币" suffix, a best-luck badge for is_big, a "mine" badge for
 * the logged-in user and an avatar loaded through GlideHelper. Data is supplied later through
 * BaseQuickAdapter, since the constructor passes only the layout.
 */
package com.calrovel.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovel.live.R;
import com.calrovel.live.model.RedPacketRecordModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.helper.UserInfoManager;

public class RedPacketRecordAdapter extends BaseQuickAdapter<RedPacketRecordModel.ListBean , BaseViewHolder> {

    public RedPacketRecordAdapter() {
        super(R.layout.item_packet_record_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketRecordModel.ListBean item) {
       helper.setText(R.id.tv_nickname,item.getNickname());
       helper.setText(R.id.tv_packet_coins, Utility.formatChineseCount(item.getAmount())+"金币");
       // Both badges are set in both branches so a recycled row never keeps the previous record's
       // badge.
       if(item.isIs_big()){
           helper.setVisible(R.id.iv_best_luck,true);
       }else {
           helper.setVisible(R.id.iv_best_luck,false);
       }
        // equals is called on the manager's id string, so a null item uid simply reads as "not
        // mine".
        if(UserInfoManager.INSTANCE.getUserIdtoString().equals(item.getUid())){
            helper.setVisible(R.id.iv_mine,true);
        }else {
            helper.setVisible(R.id.iv_mine,false);
        }
       GlideHelper.loadCoverImage((ImageView) helper.getView(R.id.iv_cover),item.getAvatar());
    }


}
