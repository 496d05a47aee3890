/*
 * RxJava success callback that accepts a parsed response with any payload and takes no action on
 * it.
 */
package com.calrovel.live.room.viewmodel

import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.functions.Consumer

internal object AnchorLmStatusConsumer : Consumer<CommonParseModel<Any>> {
    override fun accept(model: CommonParseModel<Any>) {}
}
