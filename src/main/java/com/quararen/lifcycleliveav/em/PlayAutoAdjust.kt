package com.quararen.lifcycleliveav.em

/**
 * 拉流播放的缓存模式
 */
enum class PlayAutoAdjust {
    /**
     * 极速模式：缓存固定 1 秒，延时最低
     */
    QuicknessMODEL,

    /**
     * 流畅模式：缓存固定 5 秒，抗网络抖动
     */
    FluencyMODEL,

    /**
     * 自动模式：缓存在 1 到 5 秒之间自动调整
     */
    AutoMDOEL
}
