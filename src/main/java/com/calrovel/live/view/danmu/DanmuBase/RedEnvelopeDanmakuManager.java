/*
 * Queues red envelope models and hands each to the next idle RedEnvelopeAnimDanmu in list order.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.RedEnvelopeModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/** 红包弹幕管理：排队并分发到空闲的弹幕视图
 */

public class RedEnvelopeDanmakuManager implements DanmakuActionInter<RedEnvelopeModel> {

  public List<RedEnvelopeAnimDanmu> danmus = new LinkedList<>();
  public Queue<RedEnvelopeModel> pending = new LinkedList<>();

  /**
   * One pass gives each idle view at most one model; e.g. two views with the first busy and three
   * queued leave two queued until a view calls onDanmuFinished(), which reaches this manager only
   * if it is that view's danAction.
   */
  public void dispatchPending() {
    for (int i = 0; i < danmus.size(); i++) {
      if (!danmus.get(i).showing && pending.size() > 0) {
        RedEnvelopeModel danmakuEntity = pending.poll();
        danmus.get(i).show(danmakuEntity);
      }
    }
  }

  /**
   * Resets idle views only while something is queued.
   */
  public void resetIdleDanmus() {
    for (int i = 0; i < danmus.size(); i++) {
      if (!danmus.get(i).showing && pending.size() > 0) {
        danmus.get(i).reset();
      }
    }
  }

  @Override
  public void addEntity(RedEnvelopeModel danmakuModel) {
    pending.add(danmakuModel);
    dispatchPending();
  }

  @Override
  public void onDanmuFinished() {
    dispatchPending();
  }

  public void addDanmu(RedEnvelopeAnimDanmu redEnvelopeDanmakuDanmu) {
    danmus.add(redEnvelopeDanmakuDanmu);
  }
}
