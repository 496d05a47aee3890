/*
 * Binds follow candidates into list rows: each row shows the nickname and the avatar through
 * GlideHelper, and choiceType gets one of two drawables picked by the model's isChoice flag.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.kuaimao.video.R;
import com.calrovel.live.model.NewFollowModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NewFollowAdapter extends CommonAdapter<NewFollowModel> {

    public NewFollowAdapter(Context context, int layoutId, List<NewFollowModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, NewFollowModel newFollowModel, int position) {
        holder.a(R.id.nickname,newFollowModel.getNickname());
        String memo = newFollowModel.getAvatar();
        ImageView imageView = (ImageView) holder.getView(R.id.headImg);
        GlideHelper.loadAvatar(imageView,memo);
        // follow_selecter_per goes with a chosen row and follow_selecter with an unchosen one;
        // both branches set a value, so a recycled row never keeps the previous item's choice.
        if (newFollowModel.isChoice()) {
            // mContext is the context held by CommonAdapter, and the drawable is looked up again
            // on every bind.
            holder.a(com.calrovel.live.R.id.choiceType,ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.follow_selecter_per));
        } else {
            holder.a(com.calrovel.live.R.id.choiceType,ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.follow_selecter));
        }
    }
}
