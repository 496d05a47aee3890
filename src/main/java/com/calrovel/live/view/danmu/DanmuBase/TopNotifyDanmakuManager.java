/*
 * Queues notices and hands each one to an idle TopNotifyAnimDanmu in first-in, first-out order.
 * addEntity enqueues a notice and dispatches at once, and onDanmuFinished dispatches again when a
 * view ends. That callback only arrives if each view was registered with setDanAction(this).
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.AllWorldModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TopNotifyDanmakuManager implements DanmakuActionInter<AllWorldModel> {


    public List<TopNotifyAnimDanmu> danmus ;

    public Queue<AllWorldModel> pendingModels;



    public TopNotifyDanmakuManager(){
        danmus  = new LinkedList<>();
        pendingModels = new LinkedList<>();
    }


    /**
     * Each idle view takes the oldest waiting model; with two idle views and three models, two are
     * shown and one waits for a view to finish.
     */
    public void  dispatchPending() {
        for (int i=0;i<danmus.size();i++){
                if (! danmus.get(i).isShowing){
                    if (pendingModels.size()>0){
                        AllWorldModel model = pendingModels.poll() ;
                        danmus.get(i).show(model); //开始重新展示
                    }
                }
        }
    }


    /**
     * Resets idle views only while models are still waiting.
     */
    public void cancelIdle(){
        for (int i=0;i<danmus.size();i++){
            if (! danmus.get(i).isShowing){
                if (pendingModels.size()>0) {
                    danmus.get(i).reset();
                }
            }
        }
    }

    /**
     *   增加弹幕
     * @param allWorldModel
     */
    @Override
    public void addEntity(AllWorldModel allWorldModel) {
        pendingModels.add(allWorldModel) ;
        //首先看看哪条弹幕是空闲的
        dispatchPending();
    }

    @Override
    public void onDanmuFinished() {
        dispatchPending();
    }


    public void  addDanmu(TopNotifyAnimDanmu danmu){
        danmus.add(danmu) ;
    }

}
