package com.quararen.lifcycleliveav.em

/**
 * 推流方式，决定推流的分辨率、码率和回声消除
 */
enum class PushType {
    /**
     * 普通直播
     */
    NONM,

    /**
     * 主播 PK
     */
    PK,

    /**
     * 视频连麦
     */
    LINKVIDEO
}
