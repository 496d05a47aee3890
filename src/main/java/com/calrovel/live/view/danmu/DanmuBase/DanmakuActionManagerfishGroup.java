package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.DanmakuEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * All entities dispatched in one pass share the most recent groupIndex, not the index given with
 * each entity.
 */
public class DanmakuActionManagerfishGroup implements DanmakuActionInter2<DanmakuEntity> {

    //弹幕通道列表
    public List<DanmakufishGroup> groups = new LinkedList<DanmakufishGroup>();
    //待显示弹幕队列
    public Queue<DanmakuEntity> pendingEntities = new LinkedList<DanmakuEntity>();

    /**
     * Overwritten on every addEntity call. Entities still queued from earlier calls are shown with
     * the latest value.
     */
    private int groupIndex = 0;

    /**
     * 将弹幕队列中的弹幕信息显示到各个弹幕通道中
     */
    private void dispatchToGroups() {
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).showing) {
                // An empty queue leaves idle groups untouched.
                if (pendingEntities.size() > 0) {
                    DanmakuEntity entity = pendingEntities.poll();
                    groups.get(i).show(entity, groupIndex);
                }
            }
        }
    }

    /**
     * 强迫清除各个弹幕通道的弹幕信息以便填装当前待显示弹幕
     */
    public void clearIdleGroups() {
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).showing && pendingEntities.size() > 0) {
                groups.get(i).reset();
            }
        }
    }

    /**
     * 添加一条待显示弹幕录入弹幕队列
     */
    @Override
    public void addEntity(DanmakuEntity entity, int group) {
        // Must be set before dispatch so the new entity's group reaches show().
        groupIndex = group;
        pendingEntities.add(entity);
        dispatchToGroups();
    }

    @Override
    public void onDanmakuFinished() {
        dispatchToGroups();
    }

    /**
     * 添加一条弹幕通道
     *
     * @param group 添加的弹幕通道
     */
    public void addGroup(DanmakufishGroup group) {
        groups.add(group);
    }
}
