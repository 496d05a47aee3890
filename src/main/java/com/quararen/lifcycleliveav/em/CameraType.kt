package com.quararen.lifcycleliveav.em

/**
 * 推流使用的摄像头
 */
enum class CameraType {
    /**
     * 前置摄像头
     */
    FrontCamera,

    /**
     * 后置摄像头
     */
    BackCamera
}
