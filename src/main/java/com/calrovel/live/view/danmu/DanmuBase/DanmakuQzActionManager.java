/*
 * Queues DanmakuEntity items and hands them to registered DanmakuQuanzhan views that are not
 * showing. addEntity enqueues and dispatches, and onDanmuFinished, invoked by those views,
 * dispatches again.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.DanmakuEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuQzActionManager implements DanmakuActionInter<DanmakuEntity> {

    public List<DanmakuQuanzhan> quanzhanViews = new LinkedList<DanmakuQuanzhan>();
    public Queue<DanmakuEntity> pendingEntities = new LinkedList<DanmakuEntity>();

    public void dispatch() {
        // Single pass in registration order; showDanmu sets showing at once, so each idle view
        // gets at most one entity. Three entities and two idle views leave one queued.
        for (int i = 0; i < quanzhanViews.size(); i++) {
            if (!quanzhanViews.get(i).showing && pendingEntities.size() > 0) {
                DanmakuEntity danEntity = pendingEntities.poll();
                quanzhanViews.get(i).showDanmu(danEntity);
            }
        }
    }

    public void dispatchIdle() {
        for (int i = 0; i < quanzhanViews.size(); i++) {
            // Only resets idle views while entities wait; it starts no display.
            if (!quanzhanViews.get(i).showing && pendingEntities.size() > 0) {
                quanzhanViews.get(i).reset();
            }
        }
    }

    @Override
    public void addEntity(DanmakuEntity danEntity) {
        pendingEntities.add(danEntity);
        dispatch();

    }

    @Override
    public void onDanmuFinished() {
        dispatch();
    }

    public void addQuanzhan(DanmakuQuanzhan quanzhanView) {
        quanzhanViews.add(quanzhanView);
    }

}
