package com.calrovel.live.view.danmu.DanmuBase;

/**
 * Queue side of a danmaku view: the manager takes new items and hands them to its idle views, and
 * a view calls back when it has finished showing one so the next queued item can be dispatched.
 */
public interface DanmakuActionInter<T> {
    /**
     * Queues one item and shows it at once if a view is idle.
     */
    void addEntity(T entity);

    /**
     * Called by a view when its item has finished, to pass on the next queued item.
     */
    void onDanmuFinished();
}
