/*
 * RxJava error callback that only prints each received throwable's stack trace.
 */
package com.calrovel.live.room.viewmodel

import io.reactivex.functions.Consumer

internal object AnchorAnnounceErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
