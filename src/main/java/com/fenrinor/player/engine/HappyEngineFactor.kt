/*
 * Maps an EngineType to a new engine instance on every call.
 */
package com.fenrinor.player.engine

import android.content.Context

import com.fenrinor.player.AbsPlayerEngine

/**
 * Creates player engines. Only the system MediaPlayer is available in this build, so
 * [EngineType.IJK_PLAYER] is served by the same [NativeEngine].
 */
object HappyEngineFactor {

    fun createEngine(context: Context, engineType: EngineType): AbsPlayerEngine {
        return when (engineType) {
            // The when covers every entry without an else, so a new EngineType entry will not
            // compile until it is handled here.
            EngineType.MEDIA_PLAYER, EngineType.IJK_PLAYER -> NativeEngine(context)
        }
    }
}
