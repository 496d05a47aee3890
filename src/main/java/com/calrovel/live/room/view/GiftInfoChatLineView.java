/*
 * Shows a vertical, growing list of gift messages in a live room. Messages are appended to a list
 * handed to the adapter at construction; the adapter is then told to refresh and the view scrolls
 * to the newest entry. cleanList empties that same list, and setLiveModel passes room data to the
 * adapter.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.adapter.GiftInfoMsgOtherAdapter;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.galmeto.base.bean.live.LiveModel;

import java.util.ArrayList;

public class GiftInfoChatLineView extends RelativeLayout {
    protected GiftInfoMsgOtherAdapter msgAdapter;

    protected Context context;
    protected ChatLineRecyclerView giftInfoChatLine;
    protected LinearLayoutManager llChatLineManager;
    /**
     * The same list instance is given to the adapter; every change made here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<GiftInfoMsgModel> giftInfoMsgs = new ArrayList<>();

    public GiftInfoChatLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = View.inflate(getContext(), R.layout.live_room_giftinfo_chatline, null);
        addView(view);
        giftInfoChatLine = view.findViewById(R.id.giftInfoChatLine);
        llChatLineManager = new LinearLayoutManager(getContext());
        llChatLineManager.setOrientation(RecyclerView.VERTICAL);
        giftInfoChatLine.setLayoutManager(llChatLineManager);

        msgAdapter = new GiftInfoMsgOtherAdapter(context, R.layout.gift_info_msg, giftInfoMsgs);
        giftInfoChatLine.setAdapter(msgAdapter);
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Brings position n into view. Outside the visible range it uses scrollToPosition. Inside it,
     * the child at n minus the first visible position is taken and the list scrolls by that
     * child's top offset, putting the item at the top. With items 3 to 8 visible and n at 5, child
     * 2 is used.
     */
    private void moveToPosition(int n) {
        int firstItem = llChatLineManager.findFirstVisibleItemPosition();
        int lastItem = llChatLineManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            giftInfoChatLine.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = giftInfoChatLine.getChildAt(n - firstItem).getTop();
            giftInfoChatLine.scrollBy(0, top);
        } else {
            giftInfoChatLine.scrollToPosition(n);
        }
    }

    public void addGiftInfoMsg(GiftInfoMsgModel message) {
        giftInfoMsgs.add(message);
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
            // The last index is the message just added.
            moveToPosition(msgAdapter.getItemCount() - 1);
        }
    }

    public void cleanList() {
        if (giftInfoMsgs != null) {
            giftInfoMsgs.clear();
            if (msgAdapter != null) {
                msgAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setLiveModel(LiveModel liveModel) {//房间信息

        // Writes the adapter's public room field directly; no refresh is requested here.
        msgAdapter.room = liveModel;
    }
}
