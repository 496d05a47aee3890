/*
 * On an RxJava error, reports false through the optional listener's isAnchorOnLine for the stored
 * LiveModel, skipping this when the listener is null, then prints the stack trace.
 */
package com.calrovel.live.room.viewmodel

import com.calrovel.live.room.fragment.BaseRoomLiveFragment
import com.galmeto.base.bean.live.LiveModel

import io.reactivex.functions.Consumer

internal class GetEnterRoomErrorConsumer(
    private val listener: BaseRoomLiveFragment.OnViewerFragmentListener?,
    private val model: LiveModel,
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        listener?.isAnchorOnLine(model, false)
        t.printStackTrace()
    }
}
