package com.quararen.lifcycleliveav.pushplayer

import android.opengl.GLSurfaceView
import com.quararen.lifcycleliveav.em.CameraType
import com.quararen.lifcycleliveav.em.PushType

/**
 * Contract for a live push player: start, pause, resume and stop a stream, choose the camera and
 * preview, and feed custom frames or textures.
 */
interface IPushPlayer {
    /**
     * 开始推流，通过url
     */
    fun startPush(url: String): Int

    /**
     * 设置渲染视图
     */
    fun attachVideoView(glSurfaceView: GLSurfaceView): GLSurfaceView

    /**
     * 暂停推流
     */
    fun pausePush()

    /**
     * 切换摄像头
     */
    fun switchCamera(cameraType: CameraType)

    /**
     * 设置推流属性
     */
    fun applyLivePushConfig(pushType: PushType, videoResolution: Int)

    /**
     * Registers a controller with this player; the implementation here also calls onPlayerBound
     * on it at once.
     */
    fun addController(pushPlayerController: IPushPlayerController)

    /**
     * 是否开启摄像头准备，预开启
     */
    fun enableCameraPreview(enable: Boolean)

    /**
     * 判断是否正在推流
     */
    fun isPushing(): Boolean

    /**
     * 设置美颜参数。buffer 美颜 ruddy 美颜 whitening 美白 skinBuffingFilter 磨皮
     */
    fun setBeautyFilter(
        buffer: Int,
        ruddy: Int,
        whitening: Int,
        skinBuffingFilter: Int
    ): Boolean

    /**
     * 直播推流-停止推流
     */
    fun stopPush()

    /**
     * 切换摄像头
     */
    fun toggleCamera()

    /**
     * 继续推流
     */
    fun resumePush()

    /**
     * 设置推流属性
     */
    fun setLivePushConfig(pushType: PushType)

    /**
     * 设置水平镜像
     */
    fun setMirror(isMirror: Boolean)

    /**
     * 使用自定义视频数据发送
     */
    fun sendVideoData(data: ByteArray, width: Int, height: Int): Int

    /**
     * 使用自定义视频纹理发送
     */
    fun sendVideoTexture(textureId: Int, width: Int, height: Int): Int
}
