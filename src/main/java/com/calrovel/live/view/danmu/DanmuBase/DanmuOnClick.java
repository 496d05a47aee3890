/*
 * Listener that Danmakuchuansong hands the LiveModel parsed from a tapped row.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.galmeto.base.bean.live.LiveModel;

public interface DanmuOnClick {
  void onDanmuOnClick(LiveModel model);
  void danmuBuyVip();
}
