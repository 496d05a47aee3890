/*
 * Queues transfer models and shows them on Danmakuchuansong channels in FIFO order, handing a
 * model to a channel once its showing flag is false. The only constructor takes the click
 * listener, which is passed to every channel's show call.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.AlltransferModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuActionManagercs implements DanmakuActionInter<AlltransferModel> {
    //弹幕通道列表
    public List<Danmakuchuansong> channels = new LinkedList<>();
    //待显示弹幕队列
    public Queue<AlltransferModel> pendingModels = new LinkedList<AlltransferModel>();
    //弹幕监听Callback
    private DanmuOnClick onClickListener;


    public DanmakuActionManagercs(DanmuOnClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 将弹幕队列中的弹幕信息显示到各个弹幕通道中
     */
    private void dispatchToChannels() {
        // Each channel that is not showing receives at most one model per pass, taken in list
        // order.
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).showing) {
                if (pendingModels.size() > 0) {
                    AlltransferModel model = pendingModels.poll();
                    channels.get(i).show(model, onClickListener);
                }
            }
        }
    }

    /**
     * 强迫清除各个弹幕通道的弹幕信息以便填装当前待显示弹幕
     */
    public void clearIdleChannels() {
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).showing && pendingModels.size() > 0) {
                channels.get(i).reset();
            }
        }
    }

    /**
     * 添加一条待显示弹幕录入弹幕队列
     */
    @Override
    public void addEntity(AlltransferModel model) {
        // Dispatch runs right after queueing, so a model goes out at once if a channel is free and
        // otherwise waits for onDanmuFinished.
        pendingModels.add(model);
        dispatchToChannels();
    }

    @Override
    public void onDanmuFinished() {
        dispatchToChannels();
    }

    /**
     * 添加一条弹幕通道
     *
     * @param channel 添加的弹幕通道
     */
    public void addChannel(Danmakuchuansong channel) {
        channels.add(channel);
    }
}
