package com.calrovel.live.view.danmu.DanmuBase;

/**
 * Like {@link DanmakuActionInter}, for views that show an item together with a group index.
 */
public interface DanmakuActionInter2<T> {
    /**
     * Queues one item with the group it is shown in, and shows it at once if a view is idle.
     */
    void addEntity(T entity, int group);

    /**
     * Called by a view when its item has finished, to pass on the next queued item.
     */
    void onDanmakuFinished();
}
