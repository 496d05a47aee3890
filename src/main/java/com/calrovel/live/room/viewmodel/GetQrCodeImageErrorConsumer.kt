/*
 * RxJava error callback that only prints each received throwable's stack trace.
 */
package com.calrovel.live.room.viewmodel

import io.reactivex.functions.Consumer

internal object GetQrCodeImageErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
