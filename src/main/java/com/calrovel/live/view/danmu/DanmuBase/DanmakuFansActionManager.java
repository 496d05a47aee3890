/*
 * Queues plain text messages and hands each one to the first DanmakuFansGroup that is not showing.
 * Dispatch runs on every add and whenever a group reports a finished message through
 * onDanmuFinished.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuFansActionManager implements DanmakuActionInter<String>{

    //弹幕通道列表
    public List<DanmakuFansGroup> groups = new LinkedList<DanmakuFansGroup>();
    //待显示弹幕队列
    public Queue<String> pendingMessages = new LinkedList<String>();

    /**
     * 将弹幕队列中的弹幕信息显示到各个弹幕通道中
     */
    public void dispatchToGroups() {
        // List order decides priority: within a pass, the first idle group gets the oldest
        // message, and each group gets at most one.
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).showing) {
                if (pendingMessages.size() > 0) {
                    String message = pendingMessages.poll();

                    groups.get(i).showFansMessage(message);
                }
            }
        }
    }

    /**
     * 强迫清除各个弹幕通道的弹幕信息以便填装当前待显示弹幕
     */
    public void clearIdleGroups() {
        for (int i = 0; i < groups.size(); i++) {
            // Resets idle groups only while messages are waiting, leaving dispatch to a later add
            // or finish callback.
            if (!groups.get(i).showing && pendingMessages.size()>0) {
                groups.get(i).reset();
            }
        }
    }


    @Override
    public void addEntity(String message) {
        pendingMessages.add(message);
        dispatchToGroups();
    }

    @Override
    public void onDanmuFinished() {
        dispatchToGroups();
    }

    /**
     * 添加一条弹幕通道
     * @param group 添加的弹幕通道
     */
    public void addGroup(DanmakuFansGroup group) {
        groups.add(group);
    }
}
