/*
 * Callbacks through which the streamer's room UI asks its host to change camera and video
 * settings, fetch the push address, share screenshots and announce the stream; it also inherits
 * the close callbacks of BaseRoomInterface.
 */
package com.calrovel.live.room.listener;

import android.view.View;

import com.galmeto.base.bean.RemindDataModel;
import com.galmeto.base.bean.live.LiveModel;

public interface LiverActivityInterface extends BaseRoomInterface {
    /**
     * 左上角返回
     */
    void onBtnBack();

    /**
     * 控制镜像
     *
     * @param mirror
     */
    void onMirrorTurn(boolean mirror);

    /**
     * 使用美颜
     */
    void onUseBeauty();

    /**
     * 清晰度选择
     *
     * @param beauty
     */
    void onSelectVideoQuality(int beauty);

    /**
     * 切换镜头
     */
    void onSwitchCamera();

    /**
     * @param ex  获取推流地址
     */
    void getPushUrl(String ex);

    /**
     * 截屏分享
     *
     */
    void screenshots(View contentView, View shareView);

    void startLiveNotice(LiveModel liveModel, RemindDataModel shareDataModel);
}
