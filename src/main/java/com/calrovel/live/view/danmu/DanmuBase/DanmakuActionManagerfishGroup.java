package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.DanmakuEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Each dispatched entity is shown with the group index given with it.
 */
public class DanmakuActionManagerfishGroup implements DanmakuActionInter2<DanmakuEntity> {

    //弹幕通道列表
    public List<DanmakufishGroup> groups = new LinkedList<DanmakufishGroup>();
    //待显示弹幕队列
    public Queue<DanmakuEntity> pendingEntities = new LinkedList<DanmakuEntity>();
    //待显示弹幕对应的通道组序号
    private Queue<Integer> pendingGroups = new LinkedList<Integer>();

    /**
     * Overwritten on every addEntity call. Used only for queued entities without a recorded index.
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
                    Integer index = pendingGroups.poll();
                    groups.get(i).show(entity, index != null ? index : groupIndex);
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
        // Each entity's group is queued alongside it so it reaches show().
        groupIndex = group;
        pendingEntities.add(entity);
        pendingGroups.add(group);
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
