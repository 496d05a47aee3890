/*
 * Wraps one SoundPool and maps raw resource ids to the pool's sound id and the stream id of the
 * last play. Sounds must be loaded with intiResources before play, pause, resume or stop act, and
 * ids that were never loaded are ignored. Stream id 0 marks no active stream, which stop restores,
 * and unload frees the sound and forgets its mapping.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import androidx.annotation.RawRes

class SoundPoolManager {

    private val MAX_STREAMS = 5

    private val soundPool: SoundPool

    private val soundsMap: MutableMap<Int,SoundRes> = mutableMapOf()

    init {
        // API 21 and above use the builder with music-stream attributes; older versions use the
        // constructor with the same stream type and stream cap.
        soundPool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder().apply {
                setMaxStreams(MAX_STREAMS)
                setAudioAttributes(AudioAttributes.Builder().apply {
                    setLegacyStreamType(AudioManager.STREAM_MUSIC)
                }.build())
            }.build()
        } else {
            SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0)
        }
    }

    fun intiResources(context: Context, @RawRes resId : Int){
        // Repeat loads are skipped, so each resource is loaded into the pool once.
        if (!soundsMap.containsKey(resId)){
            val soundId = soundPool.load(context,resId,1)
            soundsMap.put(resId, SoundRes(soundId))
        }
    }

    fun intiResources(context: Context, resIds : List<Int>){
        for(resId in resIds){
            intiResources(context,resId)
        }
    }

    fun play(@RawRes resId : Int,
             leftVolume: Float = 1f, rightVolume: Float = 1f, priority: Int = 1, loop: Int = 0, rate: Float = 1f){
        soundsMap[resId]?.let {
            // Only the newest stream id is kept; SoundPool.play returns 0 on failure, which pause,
            // resume and stop treat as no stream.
            it.streamId = soundPool.play(it.soundId,leftVolume, rightVolume, priority, loop, rate)
        }
    }

    fun pause(@RawRes resId : Int){
        soundsMap[resId]?.let {
            if(it.streamId == 0){
                return
            }
            soundPool.pause(it.streamId)
        }
    }

    fun resume(@RawRes resId : Int){
        soundsMap[resId]?.let {
            if(it.streamId == 0){
                return
            }
            soundPool.resume(it.streamId)
        }
    }

    fun stop(@RawRes resId : Int){
        soundsMap[resId]?.let {
            if(it.streamId == 0){
                return
            }
            soundPool.stop(it.streamId)
            it.streamId = 0
        }
    }

    fun unload(@RawRes resId : Int){
        soundsMap[resId]?.let {
            soundPool.unload(it.soundId)
            soundsMap.remove(resId)
        }
    }

    fun unload(resIds : List<Int>){
        for(resId in resIds){
            unload(resId)
        }
    }





}
