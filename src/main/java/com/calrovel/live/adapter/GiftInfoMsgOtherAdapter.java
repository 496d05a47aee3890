/*
 * Turns each gift notice into one line of text on R.id.gift_info_msg, choosing the wording, a
 * parsed colour and a drawable from the model's type and, for types 1 and 2, from its fromType.
 * Types 1, 2, 3 and 50001 build plain strings. Every other type builds HTML through Html.fromHtml,
 * escaping the sender name and the receiver label. The public room field, when the caller sets it,
 * supplies the host's username so the fallback branch can tell a gift to the host from a gift to
 * another user.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.galmeto.base.bean.live.LiveModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GiftInfoMsgOtherAdapter extends CommonAdapter<GiftInfoMsgModel> {

    /**
     * Room being watched, read only in the fallback branch to get the host's username; while it is
     * null, every fallback gift is labelled with the receiver name and the user suffix.
     */
    public LiveModel room;

    public GiftInfoMsgOtherAdapter(Context context, int layoutId, List<GiftInfoMsgModel> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(ViewHolder holder, GiftInfoMsgModel giftInfoMsgModel, int position) {
        // A null item binds nothing, so the recycled row keeps whatever text it showed before.
        if (giftInfoMsgModel == null) {
            return;
        } else if (giftInfoMsgModel.getType() == 1) {
            // fromType 0 pairs #FFEB8E with room_item_bg, and any other fromType pairs #FFFFFF
            // with room_item_bg_yellow; type 2 repeats the same pairing but changes the wording.
            if (giftInfoMsgModel.getFromType() == 0) {
                holder.f(R.id.gift_info_msg, Color.parseColor("#FFEB8E"));
                holder.b(R.id.gift_info_msg, R.drawable.room_item_bg);
            } else {
                holder.f(R.id.gift_info_msg, Color.parseColor("#FFFFFF"));
                holder.b(R.id.gift_info_msg,  R.drawable.room_item_bg_yellow);
            }
            holder.a(R.id.gift_info_msg, giftInfoMsgModel.getSenderName()
                    + "  " + "在" + "  " + giftInfoMsgModel.getReceiveName() + "直播间送出了 " + giftInfoMsgModel.getGiftName());
        } else if (giftInfoMsgModel.getType() == 2) {
            if (giftInfoMsgModel.getFromType() == 0) {
                holder.f(R.id.gift_info_msg, Color.parseColor("#FFEB8E"));
                holder.b(R.id.gift_info_msg, R.drawable.room_item_bg);
                // Both type 2 wordings append the model's multiple after the gift name.
                holder.a(R.id.gift_info_msg, giftInfoMsgModel.getSenderName()
                        + "送出了 " + giftInfoMsgModel.getGiftName() + " " + "中了 " + giftInfoMsgModel.getMultiple() + "倍大奖");
            } else {
                holder.f(R.id.gift_info_msg, Color.parseColor("#FFFFFF"));
                holder.b(R.id.gift_info_msg,  R.drawable.room_item_bg_yellow);
                holder.a(R.id.gift_info_msg, giftInfoMsgModel.getSenderName() + "在当前直播间送出 "
                        + giftInfoMsgModel.getGiftName() + " " + "中奖 " + giftInfoMsgModel.getMultiple() + "倍");
            }
        } else if (giftInfoMsgModel.getType() == 50001) {
            // Type 50001 ignores fromType and always uses #FFFFFF with room_item_bg_red.
            holder.f(R.id.gift_info_msg, Color.parseColor("#FFFFFF"));
            holder.a(R.id.gift_info_msg, giftInfoMsgModel.getSenderName() + "在当前直播间寻宝获得： "
                    + giftInfoMsgModel.getGiftName());
            holder.b(R.id.gift_info_msg,  R.drawable.room_item_bg_red);
        } else if (giftInfoMsgModel.getType() == 3) { //  女神礼物
            // Type 3 appends the model's price after the gift name and uses room_item_bg_blue.
            holder.f(R.id.gift_info_msg, Color.parseColor("#FFFFFF"));
            holder.a(R.id.gift_info_msg, giftInfoMsgModel.getSenderName() + "在当前直播间获得： "
                    + giftInfoMsgModel.getGiftName() + "女神奖励" + giftInfoMsgModel.getPrice());
            holder.b(R.id.gift_info_msg,  R.drawable.room_item_bg_blue);
        } else { // 打赏送礼物
            // The fallback writes straight to the TextView with HTML, so the sender part (#d8d8d8)
            // and the gift part (#ffd800) can carry separate colours.
            TextView view = (TextView) holder.getView(R.id.gift_info_msg);
            holder.b(R.id.gift_info_msg, R.drawable.room_item_bg);
            // The big-win wording needs a non-null multiple above 500 and a price above 2000, both
            // parsed as integers; for example multiple 600 with price 2500 takes it, while
            // multiple 600 with price 1500 falls to the plain wording.
            if (giftInfoMsgModel.getMultiple() != null
                    && Integer.valueOf(giftInfoMsgModel.getMultiple()) > 500
                    && Integer.valueOf(giftInfoMsgModel.getPrice()) > 2000){
                view.setText(Html.fromHtml("<font color='#d8d8d8'>"+Html.escapeHtml(String.valueOf(giftInfoMsgModel.getSenderName()))+"  送出了</font>" +
                        "<font color='#ffd800'>"+giftInfoMsgModel.getGiftName()+" "+giftInfoMsgModel.getGiftCount()+"  个 中了 </font>" +
                        "<font color='#ffd800'>"+giftInfoMsgModel.getMultiple()+"  倍大奖</font>"));
            } else {
                // without a receiver name the gift counts as sent to the host
                boolean isHost = true;
                if (room != null) {
                    String username1 = giftInfoMsgModel.getReceiveName();
                    String usernameHost = room.getHost().getUsername();
                    if (username1 != null) {
                        // equals is called on the receiver name, so a null host username gives
                        // false rather than an exception.
                        isHost = username1.equals(usernameHost);
                    }
                } else {
                    isHost = false;
                }
                // A host gift shows the fixed host label; any other gift shows the receiver name
                // followed by the user suffix, so receiver "r1" gives "r1用户".
                String name = isHost ? "主播" : giftInfoMsgModel.getReceiveName() + "用户";

                // String.valueOf turns a null sender name into the text "null" before escaping, so
                // escapeHtml never receives null.
                view.setText(Html.fromHtml("<font color='#d8d8d8'>" + Html.escapeHtml(String.valueOf(giftInfoMsgModel.getSenderName())) + "  送给" + Html.escapeHtml(name) + "</font>" +
                        "<font color='#ffd800'>" + giftInfoMsgModel.getGiftName() + " " + giftInfoMsgModel.getGiftCount() + "  个</font>"));
            }
        }
    }
}
