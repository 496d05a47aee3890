/*
 * Binds browse entries to rows showing a live badge, a private-room icon, and the host's avatar
 * and name, and forwards whole-row taps to the listener set through setBrowseListener. setData
 * swaps in the caller's list by reference, and clearData empties that same list object in place.
 * Both refresh the whole list, and a null list gives zero rows.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaimao.video.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galmeto.base.bean.SearchBroweModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchBrowseAdapter extends CommonAdapter<SearchBroweModel> {


    /**
     * Null until setBrowseListener is called; taps before that are ignored.
     */
    private searchBrowseListener browseListener;

    public SearchBrowseAdapter(Context context, int layoutId, List<SearchBroweModel> data) {
        super(context, layoutId, data);
    }


    @Override
    public int getItemCount() {
        // A null list, for example after setData(null), yields zero rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setBrowseListener(searchBrowseListener browseListener) {
        this.browseListener = browseListener;
    }

    public void clearData(){
        if(mDatas==null){
            return;
        }
        // mDatas is the list the caller passed in, so the caller's own list is emptied too.
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, final SearchBroweModel t, int position) {
        TextView tv_browse_name = holder.getView(R.id.tv_search_browse_name);
        TextView tv_browse_live = holder.getView(R.id.tv_search_browse_live);
        ImageView iv_browse_head = holder.getView(R.id.iv_search_browse_head);

        // Only status 1 shows the live badge; any other value hides it.
        if(t.getStatus() ==1) {
            //直播中
            tv_browse_live.setVisibility(View.VISIBLE);
        }else{
            //未直播
            tv_browse_live.setVisibility(View.GONE);
        }

        // A room counts as private only when room_password is exactly the string "1". Missing
        // livedata or a null password shows it as public.
        if(t.getLivedata() != null && t.getLivedata().getRoom_password() != null && t.getLivedata().getRoom_password().equals("1")) {
            //私密
            holder.getView(R.id.iv_private_room).setVisibility(View.VISIBLE);
        }else{
            //公密
            holder.getView(R.id.iv_private_room).setVisibility(View.GONE);
        }

        // With no livedata, the name and avatar are cleared from the recycled row. A null host
        // would throw here.
        if(t.getLivedata() != null) {
            GlideHelper.loadHeadImage(iv_browse_head, t.getLivedata().getHost().getAvatar());
            tv_browse_name.setText(t.getLivedata().getHost().getUsername());
        }else{
            GlideHelper.loadHeadImage(iv_browse_head, null);
            tv_browse_name.setText("");
        }

        // The listener is reattached on every bind and captures this row's model, so a recycled
        // row reports its current entry.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(browseListener != null){
                    browseListener.onBrowseClick(t);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(List<SearchBroweModel> result) {
        // The reference is stored without copying, so later changes the caller makes to the list
        // show up after the next refresh.
        this.mDatas = result;
        notifyDataSetChanged();
    }

    public interface searchBrowseListener{
        void onBrowseClick(SearchBroweModel model);
    }
}
