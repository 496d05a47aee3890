/*
 * Lists search history strings and forwards a tap on a row's text to the listener set through
 * setHistoryListener. setData stores the caller's list by reference, and clearData empties that
 * same list in place; both refresh everything, and a null list counts as zero rows.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kuaimao.video.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends CommonAdapter<String> {


    /**
     * Null until setHistoryListener is called; taps before that are ignored.
     */
    private  historyClickListener historyListener;

    public SearchHistoryAdapter(Context context, int layoutId, List<String> data) {
        super(context, layoutId, data);
    }
    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setHistoryListener(historyClickListener historyListener) {
        this.historyListener = historyListener;
    }

    public void clearData(){
        if(mDatas==null){
            return;
        }
        // This clears the caller's list object, because setData stores the reference.
        mDatas.clear();
        notifyDataSetChanged();
    }


    @Override
    protected void convert(ViewHolder holder, final String history, int position) {
        TextView tv_history = holder.getView(R.id.tv_search_history_item);
        tv_history.setText(history);
        // The listener sits on the TextView, not on the convert view, and is replaced on each bind
        // with this row's string.
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(historyListener!=null){
                    historyListener.onHistoryClick(history);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(ArrayList<String> result) {
        this.mDatas = result;
        notifyDataSetChanged();
    }

    public interface historyClickListener{
        void onHistoryClick(String history);
    }
}
