/*
 * Uses the same queue-and-dispatch scheme on luck-gift models and DanmakuLuckGift views. A view
 * counts as occupied while its showing flag is true, and no click listener is passed along.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.AllWorldModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuActionManagerLuckGift implements DanmakuActionInter<AllWorldModel> {

    //弹幕通道列表
    public List<DanmakuLuckGift> gifts = new LinkedList<DanmakuLuckGift>();
    //待显示弹幕队列
    public Queue<AllWorldModel> pendingModels = new LinkedList<AllWorldModel>();

    /**
     * 将弹幕队列中的弹幕信息显示到各个弹幕通道中
     */
    private void dispatchToGifts() {
        // Views are scanned in insertion order, and each one not showing takes the head of the
        // queue. Models beyond the number of idle views stay queued for the next addEntity or
        // onDanmuFinished.
        for (int i = 0; i < gifts.size(); i++) {
            if (!gifts.get(i).showing) {
                if (pendingModels.size() > 0) {
                    AllWorldModel model = pendingModels.poll();
                    gifts.get(i).showLuckGift(model);
                }
            }
        }
    }

    /**
     * 强迫清除各个弹幕通道的弹幕信息以便填装当前待显示弹幕
     */
    public void clearIdleGifts() {
        for (int i = 0; i < gifts.size(); i++) {
            // Resets only idle views and only while the queue is non-empty; dispatching is left to
            // the caller.
            if (!gifts.get(i).showing && pendingModels.size() > 0) {
                gifts.get(i).reset();
            }
        }
    }

    /**
     * 添加一条待显示弹幕录入弹幕队列
     */
    @Override
    public void addEntity(AllWorldModel model) {
        pendingModels.add(model);
        dispatchToGifts();
    }

    @Override
    public void onDanmuFinished() {
        dispatchToGifts();
    }

    /**
     * 添加一条弹幕通道
     *
     * @param gift 添加的弹幕通道
     */
    public void addGift(DanmakuLuckGift gift) {
        gifts.add(gift);
    }
}
