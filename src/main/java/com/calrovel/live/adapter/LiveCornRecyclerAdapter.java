/*
 * Binds live rooms into list rows: the iv_scret_img marker appears only when the room's password
 * field equals "1", and each row shows the host's avatar through GlideHelper and the host's
 * username as the nickname.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.kuaimao.video.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.LiveModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LiveCornRecyclerAdapter extends CommonAdapter<LiveModel> {

    /**
     * Same list reference passed to CommonAdapter; in convert, the parameter of the same name
     * shadows this field and means the single row item.
     */
    private List<LiveModel> liveModels;
    private Context context;


    public LiveCornRecyclerAdapter(Context context, int layoutId, List<LiveModel> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.liveModels = datas;
    }

    @Override
    protected void convert(ViewHolder holder, LiveModel liveModels, int position) {
        // Null or any value other than "1" sets the marker to GONE, so it takes no space in the
        // row.
        if (liveModels.getRoom_password() != null && liveModels.getRoom_password().equals("1")) {
            holder.getView(R.id.iv_scret_img).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_scret_img).setVisibility(View.GONE);
        }
        // getHost() is dereferenced twice without a check, so every LiveModel must carry a host.
        String memo = liveModels.getHost().getAvatar();
        ImageView imageView = (ImageView) holder.getView(R.id.headImg);
        GlideHelper.loadAvatar(imageView, memo);
        holder.a(R.id.nickname, liveModels.getHost().getUsername());
    }
}
