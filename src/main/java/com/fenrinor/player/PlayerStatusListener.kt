/*
 * Declares the two status callbacks that AbsPlayerEngine's dispatcher fans out to listeners.
 */
package com.fenrinor.player

interface PlayerStatusListener {
    fun onStatusChanged(status: Int)

    fun onStatusUpdated(status: Int)
}
