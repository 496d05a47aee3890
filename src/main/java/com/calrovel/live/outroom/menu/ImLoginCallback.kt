/*
 * Handles the IM SDK login result: an error is only logged, while success is logged and then
 * forwarded to ImEngine.onTimLoginSuccess.
 */
package com.calrovel.live.outroom.menu

import com.quararen.logger.LogUtil
import com.galmeto.imengine.ImEngine
import com.tencent.imsdk.TIMCallBack

public class ImLoginCallback : TIMCallBack{
    override fun onError(i: Int, s: String) {
        LogUtil.tag("IMLOG:  ").debug("onimLoginError responce")
    }

    override fun onSuccess() {
        LogUtil.tag("IMLOG:  ").debug("onimLoginSuccess responce")
        ImEngine.getInstance().onTimLoginSuccess()
    }

}
