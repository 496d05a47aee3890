/*
 * Binds red packet models to list rows, choosing the title, info line, button text, background and
 * click tag from the packet's type, its can_recevice flag, the seconds left until end_time and its
 * received flag. A click never acts by itself: it hands one of the five tag constants plus the
 * packet id to the RedPacketListener given to the constructor, and the host decides what to do.
 * The remaining seconds are computed once per bind and drive both the button choice and the
 * CountdownView. For a red_type other than 0, 1 or 2, only the countdown view is updated, so a
 * recycled row keeps its earlier texts and listener.
 */
package com.calrovel.live.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.model.RedPacketModel;
import com.calrovel.live.view.CountdownView.CountdownView;

import java.util.List;

public class RedPacketListAdapter extends BaseQuickAdapter<RedPacketModel, BaseViewHolder> {

    private List<RedPacketModel> recentPackets;
    /**
     * May be null; clicks are then dropped silently in setClickAction.
     */
    private RedPacketListener packetListener;

    private final static String redPacketTag = "red_packet";           //领取红包
    private final static String shareAnchorTag = "share_anchor";       //分享房间
    private final static String sendGiftTag = "send_gift";             //前往送礼
    private final static String packetRecordTag="packet_record";       //查看红包领取记录

    /**
     * Sent while the packet's end time is still ahead, whatever the received flag says.
     */
    private final static String countdownEndTag="countdown_time_end"; //判断红包是否到时


    /**
     * The list may be null and is handed to BaseQuickAdapter together with the row layout.
     */
    public RedPacketListAdapter(@Nullable List<RedPacketModel> data, RedPacketListener callback, Activity activity) {
        super(R.layout.item_red_packet_list, data);
        recentPackets = data;
        packetListener = callback;

    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketModel item) {
       // Both sides are in seconds, so the clock is divided by 1000. For example, end_time 1000
       // and a clock of 995000 ms give 1000 - 995 = 5, so the button sends countdownEndTag and the
       // timer starts at 5.
       final Long countdown = (item.getEnd_time() - System.currentTimeMillis() / 1000L);  //单位秒

        // Type 0 has no condition to meet, so the info line is hidden and the button always uses
        // the active background.
        if(item.getRed_type()==0){   //如果是普通红包
               helper.setText(R.id.tv_nickname,item.getNickname()+"的普通红包");
               helper.getView(R.id.tv_packet_info).setVisibility(View.GONE);
               helper.setText(R.id.btn_packet,"抢红包");
               helper.setBackgroundRes(R.id.btn_packet,R.drawable.btn_click_red_packet_list_bg);
               // While time remains, the button reports countdownEndTag rather than redPacketTag,
               // so the host sees the click before the packet opens.
               if(countdown>0){
                   helper.getView(R.id.btn_packet).setEnabled(true);
                   setClickAction(helper.getView(R.id.btn_packet),countdownEndTag,item.getId());
               }else {
                   helper.getView(R.id.btn_packet).setEnabled(true);
                   // received 0 means not yet grabbed, which gives the claim tag. Any other value
                   // relabels the button "已抢过" and sends packetRecordTag so the host can show the
                   // record list.
                   if(item.getReceived()==0){
                       helper.setText(R.id.btn_packet,"抢红包");
                       setClickAction(helper.getView(R.id.btn_packet),redPacketTag,item.getId());
                   }else {
                       helper.setText(R.id.btn_packet,"已抢过");
                       setClickAction(helper.getView(R.id.btn_packet),packetRecordTag,item.getId());
                   }
               }
        }else if (item.getRed_type()==1){  //如果是分享红包
            helper.setText(R.id.tv_nickname,item.getNickname()+"的分享红包");
            helper.setText(R.id.tv_packet_info,"分享主播即可领取");
            helper.setVisible(R.id.tv_packet_info,true);
            // Any value other than 1 counts as not yet shared. The countdown and received checks
            // are skipped, and the button uses the "_un" background and sends shareAnchorTag.
            if(item.getCan_recevice()!=1){ //还为分享主播
               helper.setText(R.id.btn_packet,"去分享");
               helper.setBackgroundRes(R.id.btn_packet,R.drawable.btn_click_red_packet_list_bg_un);
               setClickAction(helper.getView(R.id.btn_packet),shareAnchorTag,item.getId());
               helper.getView(R.id.btn_packet).setEnabled(true);
            }else{   //已分享可以领取
               helper.setText(R.id.btn_packet,"抢红包");
                helper.setBackgroundRes(R.id.btn_packet,R.drawable.btn_click_red_packet_list_bg);
                // Once sharing is done, this follows the same countdown and received logic as type
                // 0.
                if(countdown>0){
                    helper.getView(R.id.btn_packet).setEnabled(true);
                    setClickAction(helper.getView(R.id.btn_packet),countdownEndTag,item.getId());
                }else {
                    helper.getView(R.id.btn_packet).setEnabled(true);
                    if(item.getReceived()==0){
                        helper.setText(R.id.btn_packet,"抢红包");
                        setClickAction(helper.getView(R.id.btn_packet),redPacketTag,item.getId());
                    }else {
                        helper.setText(R.id.btn_packet,"已抢过");
                        setClickAction(helper.getView(R.id.btn_packet),packetRecordTag,item.getId());
                    }
                }
            }
        }else if(item.getRed_type()==2){  //如果是送礼物的红包
            helper.setText(R.id.tv_nickname,item.getNickname()+"的送礼红包");
            helper.setText(R.id.tv_packet_info,"给主播送礼即可领取");
            helper.setVisible(R.id.tv_packet_info,true);
            // Any value other than 1 counts as no gift sent yet. The button sends sendGiftTag and
            // the timer state is ignored.
            if(item.getCan_recevice()!=1){ //还未送礼
                helper.setText(R.id.btn_packet,"去送礼");
                helper.setBackgroundRes(R.id.btn_packet,R.drawable.btn_click_red_packet_list_bg_un);
                setClickAction(helper.getView(R.id.btn_packet),sendGiftTag,item.getId());
                helper.getView(R.id.btn_packet).setEnabled(true);
            }else{  //已送礼可以领取
                helper.setText(R.id.btn_packet,"抢红包");
                helper.setBackgroundRes(R.id.btn_packet,R.drawable.btn_click_red_packet_list_bg);
                if(countdown>0){
                    helper.getView(R.id.btn_packet).setEnabled(true);
                    setClickAction(helper.getView(R.id.btn_packet),countdownEndTag,item.getId());
                }else {
                    helper.getView(R.id.btn_packet).setEnabled(true);
                    if(item.getReceived()==0){
                        helper.setText(R.id.btn_packet,"抢红包");
                        setClickAction(helper.getView(R.id.btn_packet),redPacketTag,item.getId());
                    }else {
                        helper.setText(R.id.btn_packet,"已抢过");
                        setClickAction(helper.getView(R.id.btn_packet),packetRecordTag,item.getId());
                    }
                }
            }
        }
        // The countdown view is shown and restarted only while time is left, and hidden once
        // expired.
        if(countdown>0){
            helper.setVisible(R.id.tv_countdown,true);
            CountdownView countdownView= helper.getView(R.id.tv_countdown);
            // Called on every bind with this item's seconds and id, so a recycled timer is re-set
            // to the current row's packet.
            countdownView.setCountdown(countdown,item.getId());
        }else {
            // A countdown of exactly 0 also counts as expired.
            helper.setVisible(R.id.tv_countdown,false);
        }

    }

    /**
     * setOnClickListener replaces any earlier listener, which matters because rows are recycled.
     * The tag and id are captured per bind.
     */
    private void setClickAction(View view,String tag,String id){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the callback, so the exit call
                // runs after the host has handled the click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(packetListener!=null){
                    packetListener.onPacketClick(tag,id);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * tag is always one of the five constants above, and id is the packet's id.
     */
    public interface RedPacketListener {
        void onPacketClick(String tag,String id);
    }

}
