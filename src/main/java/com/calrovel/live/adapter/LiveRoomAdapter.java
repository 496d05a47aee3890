/*
 * Binds MangerModel entries into list rows, showing each entry's nickname and loading its avatar
 * string into headImg through GlideHelper.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaimao.video.R;
import com.galmeto.base.bean.MangerModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LiveRoomAdapter extends CommonAdapter<MangerModel> {


    public LiveRoomAdapter(Context context, int layoutId, List<MangerModel> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Rows are recycled, so nickname and avatar are both bound again on every call.
     */
    @Override
    protected void convert(ViewHolder holder, MangerModel mangerModel, int position) {
        holder.a(R.id.nickname, mangerModel.getNickname());
        String memo = mangerModel.getAvatar();
        TextView textView = (TextView) holder.getView(com.galmeto.im.R.id.content);
        ImageView imageView = (ImageView) holder.getView(R.id.headImg);
        GlideHelper.loadAvatar(imageView, memo);
    }
}
