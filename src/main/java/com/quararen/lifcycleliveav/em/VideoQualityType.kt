package com.quararen.lifcycleliveav.em

/**
 *
 * <pre>
 *  定义音视频清晰度
 * </pre>
 */

enum class VideoQualityType {
    /**
     * 标清
     */
    SD,

    /**
     * 高清
     */
    HD,

    /**
     * 超清
     */
    FHD,

    /**
     * 蓝光
     */
    BD,

    /**
     * 连麦大主播
     */
    LINKMACMAIN,

    /**
     * 连麦小主播
     */
    LINKMACSUB

}
