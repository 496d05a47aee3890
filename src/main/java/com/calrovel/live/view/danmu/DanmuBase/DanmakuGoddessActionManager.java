/*
 * Queues GoddessDanmakuModel items and hands them to registered DanmakuGoddessReward views that
 * are not showing. addEntity enqueues and then dispatches, and onDanmuFinished, the callback those
 * views invoke, dispatches again.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.GoddessDanmakuModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuGoddessActionManager implements DanmakuActionInter<GoddessDanmakuModel> {

    public List<DanmakuGoddessReward> rewardViews = new LinkedList<DanmakuGoddessReward>();
    public Queue<GoddessDanmakuModel> pendingModels = new LinkedList<GoddessDanmakuModel>();

    public void dispatch() {
        // One pass in list order; showReward sets showing at once, so each idle view takes at most
        // one model. With two idle views and three models, two are shown and one waits for the
        // next finish.
        for (int i = 0; i < rewardViews.size(); i++) {
            if (!rewardViews.get(i).showing && pendingModels.size() > 0) {
                GoddessDanmakuModel danModel = pendingModels.poll();
                rewardViews.get(i).showReward(danModel);
            }
        }
    }

    public void dispatchIdle() {
        for (int i = 0; i < rewardViews.size(); i++) {
            // Resets idle views only while models are waiting; it shows nothing itself.
            if (!rewardViews.get(i).showing && pendingModels.size() > 0) {
                rewardViews.get(i).reset();
            }
        }
    }

    @Override
    public void addEntity(GoddessDanmakuModel danEntity) {
        pendingModels.add(danEntity);
        dispatch();

    }

    @Override
    public void onDanmuFinished() {
        dispatch();
    }

    public void addReward(DanmakuGoddessReward rewardView) {
        rewardViews.add(rewardView);
    }

}
