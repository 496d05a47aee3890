/*
 * Queues treasure-reward models and hands each one to the first DanmakuEggyReward whose busy flag
 * is false. Dispatch runs on every add and on each onDanmuFinished call from a reward view whose
 * danAction points here.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.EggyDanmakuModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuEggyActionManager implements DanmakuActionInter<EggyDanmakuModel> {

    //弹幕通道列表
    public List<DanmakuEggyReward> rewards = new LinkedList<DanmakuEggyReward>();
    //待显示弹幕队列
    public Queue<EggyDanmakuModel> pendingModels = new LinkedList<EggyDanmakuModel>();
    /**
     * 将弹幕队列中的弹幕信息显示到各个弹幕通道中
     */
    public void dispatchToRewards() {
        // Each idle view takes at most one model per pass; show sets busy at once, so later
        // dispatches skip that view until its animator set ends.
        for (int i = 0; i < rewards.size(); i++) {
            if (!rewards.get(i).busy) {
                if (pendingModels.size() > 0) {
                    EggyDanmakuModel model = pendingModels.poll();
                    rewards.get(i).show(model);
                }
            }
        }
    }

    /**
     * 强迫清除各个弹幕通道的弹幕信息以便填装当前待显示弹幕
     */
    public void clearIdleRewards() {
        for (int i = 0; i < rewards.size(); i++) {
            if (!rewards.get(i).busy && pendingModels.size() > 0) {
                // Idle views are cleared with clearAnimations, which cancels any running set and
                // removes all children, but only while models are waiting.
                rewards.get(i).clearAnimations();
            }
        }
    }


    @Override
    public void addEntity(EggyDanmakuModel model) {
        pendingModels.add(model);
        dispatchToRewards();
    }

    @Override
    public void onDanmuFinished() {
        dispatchToRewards();
    }

    /**
     * 添加一条弹幕通道
     *
     * @param reward 添加的弹幕通道
     */
    public void addReward(DanmakuEggyReward reward) {
        rewards.add(reward);
    }
}
