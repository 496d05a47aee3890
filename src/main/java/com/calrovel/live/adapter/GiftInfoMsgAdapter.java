/*
 * Fills a list row with a single text line describing a gift event, chosen by the item's type.
 * Types 1 and 2 produce fixed plain-text sentences in one colour. Any other type builds coloured
 * HTML: a big-prize sentence when the multiple is over 500 and the price over 2000, otherwise a
 * "sent to" sentence whose receiver is shown as the host or as a named user, judged against the
 * public liveModel field the caller sets.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.galmeto.base.bean.live.LiveModel;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class GiftInfoMsgAdapter extends CommonAdapter<GiftInfoMsgModel> {


    public GiftInfoMsgAdapter(Context context, int layoutId, List<GiftInfoMsgModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final GiftInfoMsgModel mCell, int orderType) {
        // A null item leaves the recycled row unchanged.
        if (mCell == null) {
            return;
        }

        if(mCell.getType() == 1)
        {
            holder.f(R.id.gift_info_msg, Color.parseColor("#FFEB8E"));
            holder.setText(R.id.gift_info_msg,mCell.getSenderName() + "  在  " + mCell.getReceiveName() + "直播间送出了 " + mCell.getGiftName());
        }
        else if(mCell.getType() == 2)
        {
            holder.f(R.id.gift_info_msg, Color.parseColor("#FFEB8E"));
            holder.setText(R.id.gift_info_msg,mCell.getSenderName() + "送出了 " + mCell.getGiftName() + " 中了 " +mCell.getMultiple() + "倍大奖" );
        }
        else{

            TextView textView = holder.getView(R.id.gift_info_msg);
            boolean isAnchorId = false;

            // getMultiple and, when the multiple exceeds 500, getPrice must hold integer text, or
            // Integer.valueOf throws; a null multiple skips straight to the gift sentence.
            if(mCell.getMultiple() != null &&
                    Integer.valueOf(mCell.getMultiple()) > 500 && Integer.valueOf(mCell.getPrice()) > 2000){
                    textView.setText(Html.fromHtml("<font color='#d8d8d8'>" + escapeHtml(mCell.getSenderName())+"  送出了"
                            +"</font><font color='#ffd800'>"+ mCell.getGiftName() + " " + mCell.getGiftCount() + "  个 中了 " +"</font>"
                            +"<font color='#ffd800'>"+ mCell.getMultiple() + "  倍大奖" + "</font>"));
            } else {
                // With no liveModel set the receiver is never treated as the host, so the receiver
                // name is always shown.
                if (liveModel != null) {
                    String receiveId = mCell.getReceiveName();
                    String anchorId = liveModel.getHost().getUsername();

                    // A null receiver name counts as the host, so the line reads "主播".
                    if (receiveId != null)
                        isAnchorId = receiveId.equals(anchorId);
                    else
                        isAnchorId = true;
                }
                String resultId;
                if (isAnchorId)
                    resultId = "主播";
                else
                    resultId = escapeHtml(mCell.getReceiveName()) + "用户";


                    // Only the sender and receiver names are escaped; gift name and count are
                    // inserted as given.
                    textView.setText(Html.fromHtml("<font color='#d8d8d8'>" + escapeHtml(mCell.getSenderName())+"  送给"
                            + resultId +"</font>"
                            +"<font color='#ffd800'>" + mCell.getGiftName() + " " +  mCell.getGiftCount() + "  个" + "</font>"));
            }
        }
    }

    /**
     * Must be set by the caller before rows are bound for the host check above to apply.
     */
    public LiveModel liveModel;

    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

}
