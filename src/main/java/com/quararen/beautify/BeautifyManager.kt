/*
 * Process-wide holder for the beauty config, the beauty parameter list and the bound camera
 * display. init must run first: it stores the config and context, copies beautyLevels into
 * defaultParams and returns the result of the STLicenseUtils call. It also starts a background
 * thread of FileUtils calls. loadParams fills params lazily from the SpUtil store, and saveParams
 * writes them back. The has* methods map config flags to panel tabs.
 */
package com.quararen.beautify

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.quararen.ut.SpUtil
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread

object BeautifyManager {
    var config: BeautyConfig = BeautyConfig()
        private set
    val defaultParams = ArrayList<Float>()
    private val params = ArrayList<Float>()
    var context: Context? = null

    @SuppressLint("StaticFieldLeak")
    var cameraDisplay: CameraDisplayDoubleInputMultithread? = null
        private set

    // params are stored as a comma-separated list
    fun saveParams() {
        var s = ""
        for (param in params) {
            // Float.toString is never empty, so only the first element takes this branch. Example:
            // [0.36, 0.74] becomes "0.36,0.74".
            if (TextUtils.isEmpty(s)) {
                s = param.toString()
            } else {
                s += "," + param
            }
        }
        // Uses the context stored by init, so it must run after init.
        SpUtil.getInstance("BeautityManager", context).putString("mBeautifyParamsv2", s)
    }

    fun loadParams(): ArrayList<Float> {
        // Once filled, the same live list is returned without rereading the store, so changes a
        // caller makes to it are what saveParams later writes.
        if (params.isNotEmpty()) {
            return params
        }
        params.clear()
        val s = SpUtil.getInstance("BeautityManager", context).getString("mBeautifyParamsv2")
        if (TextUtils.isEmpty(s)) {
            params.addAll(defaultParams)
            return params
        }

        val split = s.split(",")
        // A stored list whose count differs from the defaults is discarded. With the 29 default
        // levels, a saved string of 28 values falls back to the defaults.
        if (split.size != defaultParams.size) {
            params.addAll(defaultParams)
            return params
        }
        split.forEach {
            // An empty piece is skipped, which can leave params shorter than the defaults. A
            // non-numeric piece makes toFloat throw NumberFormatException.
            if (!TextUtils.isEmpty(it)) {
                params.add(it.toFloat())
            }
        }
        return params
    }

    // Tabs of the beauty panel, switched by the current config.
    fun hasBaseBeauty() = config.whitening || config.smooth

    fun hasBeautyShape() = config.eyeEnlarge

    fun hasMicroBeauty() = config.reshape

    fun hasMakeUp() = config.makeup

    fun hasFilters() = config.filter

    fun hasAdjust() = config.adjust

    /** background of the beauty panel, a colour string for Color.parseColor */
    fun backgroundColor() = config.overlayColor

    fun bindCameraDisplay(cameraDisplay: CameraDisplayDoubleInputMultithread) {
        this.cameraDisplay = cameraDisplay
    }

    fun releaseCameraDisplay() {
        this.cameraDisplay = null
    }

    fun init(context: Context, config: BeautyConfig = BeautyConfig()): Boolean {
        // Resets the defaults but leaves an already loaded params list in place.
        BeautifyManager.config = config
        defaultParams.clear()
        defaultParams.addAll(config.beautyLevels.toList())
        this.context = context
        // An empty licenseKey selects the one-argument overload.
        val result =
            if (TextUtils.isEmpty(config.licenseKey)) sensetime.senseme.com.effects.utils.STLicenseUtils.a(
                context
            )
            else sensetime.senseme.com.effects.utils.STLicenseUtils.a(context, config.licenseKey)
        // These calls run on a new thread, so init returns before they finish.
        object : Thread() {
            override fun run() {
                sensetime.senseme.com.effects.utils.FileUtils.b(context, "newEngine")
                sensetime.senseme.com.effects.utils.FileUtils.b(context, "makeup_eye")
                sensetime.senseme.com.effects.utils.FileUtils.b(context, "makeup_brow")
                sensetime.senseme.com.effects.utils.FileUtils.b(context, "makeup_blush")
                sensetime.senseme.com.effects.utils.FileUtils.b(context, "makeup_highlight")
                sensetime.senseme.com.effects.utils.FileUtils.b(context, "makeup_lip")
                sensetime.senseme.com.effects.utils.FileUtils.b(context, "makeup_eyeliner")
                sensetime.senseme.com.effects.utils.FileUtils.b(context, "makeup_eyelash")
                sensetime.senseme.com.effects.utils.FileUtils.b(context, "makeup_eyeball")
            }
        }.start()
        return result
    }
}
