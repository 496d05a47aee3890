/*
 * Queues chat entities and hands each one to an idle channel, meaning one whose busy flag is
 * false, taking channels in list order. Each new entity triggers a dispatch at once. Leftover
 * entities wait until a channel reports a finished item through onDanmuFinished, which happens
 * only if that channel's danAction points back here.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.DanmakuEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuActionManager implements DanmakuActionInter<DanmakuEntity> {
    //弹幕通道列表
    public List<DanmakuChannel> channels = new LinkedList<>();
    //待显示弹幕队列
    public Queue<DanmakuEntity> pendingEntities = new LinkedList<DanmakuEntity>();
    //弹幕监听Callback
    private DanmuOnClick onClickListener;

    public DanmakuActionManager() {
    }

    public DanmakuActionManager(DanmuOnClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 将弹幕队列中的弹幕信息显示到各个弹幕通道中
     */
    public void dispatchToChannels() {
        // One pass gives each idle channel at most one entity: with three channels, the second
        // busy and five entities queued, the first and third take one each and three stay queued.
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).busy) {
                if (pendingEntities.size() > 0) {
                    DanmakuEntity entity = pendingEntities.poll();
                    channels.get(i).showDanmaku(entity,onClickListener);
                }
            }
        }
    }

    /**
     * 强迫清除各个弹幕通道的弹幕信息以便填装当前待显示弹幕
     */
    public void clearIdleChannels() {
        for (int i = 0; i < channels.size(); i++) {
            // Only idle channels are reset, and only while something is waiting; this method does
            // not dispatch afterwards.
            if (!channels.get(i).busy && pendingEntities.size() > 0) {
                channels.get(i).reset();
            }
        }
    }

    /**
     * 添加一条待显示弹幕录入弹幕队列
     */
    @Override
    public void addEntity(DanmakuEntity entity) {
        pendingEntities.add(entity);
        dispatchToChannels();
    }

    @Override
    public void onDanmuFinished() {
        dispatchToChannels();
    }

    /**
     * 添加一条弹幕通道
     *
     * @param channel   添加的弹幕通道
     */
    public void addChannel(DanmakuChannel channel) {
        channels.add(channel);
    }
}
