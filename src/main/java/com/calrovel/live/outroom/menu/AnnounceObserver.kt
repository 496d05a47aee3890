/*
 * Replaces the app-wide announcement list with the data of each non-null response, clearing it
 * first so entries never pile up across responses; a null response leaves it untouched.
 */
package com.calrovel.live.outroom.menu

import androidx.lifecycle.Observer
import com.calrovel.live.application.App
import com.galmeto.base.bean.common.CommonListResult

object AnnounceObserver : Observer<CommonListResult<String>> {
    override fun onChanged(baseResponse: CommonListResult<String>?) {
        baseResponse
                ?.let {
                    App.listAnnounce.clear()
                    App.listAnnounce.addAll(baseResponse.data)
                }
    }
}
