package com.calrovel.live.room.viewmodel

import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.functions.Consumer

/**
 * Success consumer that drops the model; T is unused, and any result is never checked.
 */
internal class UserWatchTaskConsumer<T> private constructor()  : Consumer<CommonParseModel<Any>> {
    override fun accept(model: CommonParseModel<Any>) {
        // The result of the watch task report is ignored.
    }

    companion object {
        @JvmStatic
        internal val instance = UserWatchTaskConsumer<Any>()
    }
}
