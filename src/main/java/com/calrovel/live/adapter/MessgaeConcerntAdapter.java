/*
 * Feeds CpncernModel items to CommonAdapter with an empty convert, so each row shows its layout
 * exactly as inflated and no item data reaches the view.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.galmeto.base.bean.CpncernModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessgaeConcerntAdapter extends CommonAdapter<CpncernModel> {

    public MessgaeConcerntAdapter(Context context, int layoutId, List<CpncernModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CpncernModel cpncernModel, final int position) {
    }
}
