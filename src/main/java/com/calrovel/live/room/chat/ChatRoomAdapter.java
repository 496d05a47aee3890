/*
 * Binds the chat room rows. Each TextMessage's text is parsed as a JSON ChatFansModel. The user's
 * own messages show a right avatar and purple bubble with no nickname or level. Others show a left
 * avatar, white bubble, nickname and fan-level badge. Time labels are driven by a set of message
 * ids and by 180-second gaps tracked separately for new messages and for history, chosen by the
 * mode set in updateShowTimeItem.
 */
package com.calrovel.live.room.chat;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.json.JsonUtil;
import com.calrovel.live.R;
import com.calrovel.live.model.ChatFansModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.FansLevelView;
import com.galmeto.im.msg.TextMessage;

import java.util.HashSet;
import java.util.List;

public class ChatRoomAdapter extends BaseQuickAdapter<TextMessage, BaseViewHolder> {
    public ChatRoomAdapter(int layoutResId, @Nullable List<TextMessage> data) {
        super(layoutResId, data);
    }

    private ChatFansModel buildReceiveMsg(String textMsg) {
        ChatFansModel chatFansModel = JsonUtil.fromJson(textMsg, ChatFansModel.class);
        return chatFansModel;
    }

    /**
     * nowShowTime and oldShowTime hold the timestamps, in seconds, of the last labeled message in
     * new-message and history mode; 0 means none yet.
     */
    private long nowShowTime = 0;
    private long oldShowTime = 0;
    private boolean isNewData;
    /**
     * Ids are added and never removed, so a labeled message keeps its time on every rebind.
     */
    private HashSet timedItems = new HashSet<String>();

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TextMessage textMessage) {
        ChatFansModel chatFansModel = buildReceiveMsg(textMessage.getText());
        FansLevelView tvFansLevel = baseViewHolder.getView(R.id.tvFansLevel);
        TextView tvNickname = baseViewHolder.getView(R.id.tvNickname);
        TextView tvContent = baseViewHolder.getView(com.galmeto.im.R.id.tvContent);
        ImageView ivHeadLeft = baseViewHolder.getView(R.id.ivHeadLeft);
        ImageView ivHeadRight = baseViewHolder.getView(R.id.ivHeadRight);
        TextView time = baseViewHolder.getView(R.id.message_item_time);

        tvContent.setText(chatFansModel.getContent());

        //设置时间
        if (isNewData && textMessage.getTimMessage().timestamp() - nowShowTime > 180) {
            timedItems.add(textMessage.getMsgId());
            nowShowTime = textMessage.getTimMessage().timestamp();
        }

        // The "oldShowTime == 0" check applies in both modes, so the first row ever bound is
        // labeled. In history mode, a message more than 180 s earlier than the mark is labeled;
        // with oldShowTime 5000, a message at 4800 gives -200 and is labeled.
        if (!isNewData && textMessage.getTimMessage().timestamp() - oldShowTime < -180 || oldShowTime == 0) {
            timedItems.add(textMessage.getMsgId());
            oldShowTime = textMessage.getTimMessage().timestamp();
        }

        // Visibility is set both ways because row views are recycled.
        if (needShowTime(textMessage.getMsgId())) {
            time.setVisibility(View.VISIBLE);
            // Timestamps are seconds, so they are multiplied by 1000 for getTime.
            time.setText(TimMsgExtKt.getTime(1000 * textMessage.getTimMessage().timestamp()));
        } else {
            time.setVisibility(View.GONE);
        }

        if (textMessage.isSelf()) {
            tvNickname.setGravity(Gravity.RIGHT);
            tvContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvContent.setBackgroundResource(R.drawable.shape_round_purple_10radius);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            ivHeadLeft.setVisibility(View.GONE);
            ivHeadRight.setVisibility(View.VISIBLE);
            tvNickname.setVisibility(View.GONE);
            tvFansLevel.setVisibility(View.GONE);
            GlideHelper.loadImage(ivHeadRight, chatFansModel.getHeadPic());
        } else {
            tvNickname.setGravity(Gravity.LEFT);
            tvContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvContent.setBackgroundResource(R.drawable.shape_round_white_10radius);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_5B5B5B));
            ivHeadRight.setVisibility(View.GONE);
            ivHeadLeft.setVisibility(View.VISIBLE);
            tvNickname.setVisibility(View.VISIBLE);
            tvFansLevel.setVisibility(View.VISIBLE);
            GlideHelper.loadImage(ivHeadLeft, chatFansModel.getHeadPic());
            tvNickname.setText(chatFansModel.getNickName());
            // The badge uses chatName, which must be set through setChatName before binding.
            tvFansLevel.setFansLevel(chatFansModel.getFansLevel(), chatName);
        }
    }

    //timedItems 保存需要显示时间的消息id
    private boolean needShowTime(String id) {
        return timedItems.contains(id);
    }

    public String chatName;

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    /**
     * Callers set the mode before notifyDataSetChanged; it applies to every row bound until the
     * next call.
     */
    public void updateShowTimeItem(boolean isNewData) {
        this.isNewData = isNewData;
    }
}
