package com.quararen.lifcycleliveav.em

/*
 * 推流、拉流使用的默认参数，取值为 LiteAV TXLiveConstants 中对应常量的值
 */

/**
 * 画面渲染角度：竖屏（RENDER_ROTATION_PORTRAIT）
 */
fun renderRotation(): Int = 0

/**
 * 编码方式：自动选择硬编或软编（ENCODE_VIDEO_AUTO）
 */
fun defaultHardwareAcceleration(): Int = 2

/**
 * 自定义采集：视频画面由美颜渲染后通过 sendCustomVideoData 送入（CUSTOM_MODE_VIDEO_CAPTURE）
 */
fun defaultCustomModeType(): Int = 2

/**
 * 标清（VIDEO_QUALITY_STANDARD_DEFINITION）
 */
fun videoQualitySd(): Int = 1

/**
 * 高清（VIDEO_QUALITY_HIGH_DEFINITION）
 */
fun videoQualityHd(): Int = 2

/**
 * 超清（VIDEO_QUALITY_SUPER_DEFINITION）
 */
fun videoQualityFhd(): Int = 3

/**
 * 蓝光（VIDEO_QUALITY_ULTRA_DEFINITION）
 */
fun videoQualityBd(): Int = 7

/**
 * 连麦大主播（VIDEO_QUALITY_LINKMIC_MAIN_PUBLISHER）
 */
fun videoQualityLinkMacMain(): Int = 4

/**
 * 连麦小主播（VIDEO_QUALITY_LINKMIC_SUB_PUBLISHER）
 */
fun videoQualityLinkMacSub(): Int = 5

/**
 * 普通直播分辨率 540x960（VIDEO_RESOLUTION_TYPE_540_960）
 */
fun normalVideoResolution(): Int = 1

/**
 * PK 分辨率 360x640（VIDEO_RESOLUTION_TYPE_360_640），PK 时画面只占半屏
 */
fun pkVideoResolution(): Int = 0

/**
 * 连麦小画面分辨率 180x320（VIDEO_RESOLUTION_TYPE_180_320）
 */
fun linkVideoResolution(): Int = 7
