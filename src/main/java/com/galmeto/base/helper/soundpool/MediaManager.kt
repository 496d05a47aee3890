/*
 * Offers app-wide sound playback that forwards to one SoundPoolManager; playSound passes volume,
 * priority, loop and rate, while playSoundDefaltConfig relies on that manager's defaults.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import androidx.annotation.RawRes

object MediaManager {

    private var soundPoolManager: SoundPoolManager =  SoundPoolManager()

    fun init(context: Context){

    }

    fun playSound(@RawRes soundResId:Int, loop: Int = 0, leftVolume: Float = 1f, rightVolume: Float = 1f ,priority : Int = 1,rate : Float = 1f){
        soundPoolManager.play(soundResId,leftVolume,rightVolume,priority,loop,rate)
    }

    fun playSoundDefaltConfig(@RawRes soundResId:Int){
        soundPoolManager.play(soundResId)
    }


}
