/*
 * Engine choices, each paired with the integer stored in the view attribute.
 */
package com.fenrinor.player.engine

/**
 * Decoder engines a player can ask for; [type] is the value of the "engine" view attribute.
 */
enum class EngineType(val type: Int) {
    MEDIA_PLAYER(0),
    IJK_PLAYER(1)
}
