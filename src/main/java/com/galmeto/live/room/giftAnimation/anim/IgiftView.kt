/*
 * Gift animation view contract; showing, queueing and the animating check are annotated for worker
 * threads, but clear is not.
 */
package com.galmeto.live.room.giftAnimation.anim

import androidx.annotation.WorkerThread

import com.galmeto.base.bean.GiftAnimationModel

interface IgiftView {
    @WorkerThread
    fun showGift(gift: GiftAnimationModel)

    @WorkerThread
    fun isAnimating():Boolean

    @WorkerThread
    fun queueGift(gift: GiftAnimationModel):Boolean

    fun clear()
}
