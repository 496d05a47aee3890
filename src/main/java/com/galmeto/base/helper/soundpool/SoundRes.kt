package com.galmeto.base.helper.soundpool

/**
 * A sound loaded into the SoundPool and the stream it plays on; streamId 0 means not playing.
 */
class SoundRes(val soundId: Int) {
    var streamId: Int = 0
}
