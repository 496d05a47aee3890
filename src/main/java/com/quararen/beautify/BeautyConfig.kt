/*
 * Mutable options read by BeautifyManager. Its flags choose which beauty panel tabs appear,
 * beautyLevels seeds the default parameters, and the remaining fields hold the panel colour,
 * preview and record sizes and the key.
 */
package com.quararen.beautify

class BeautyConfig {
    var smooth: Boolean = false
    var reshape: Boolean = false
    /** default levels of the beauty parameters */
    var beautyLevels = floatArrayOf(
        0.36f,
        0.74f,
        0.02f,
        0.13f,
        0.11f,
        0.1f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f, 0.0f, 0.0f, 0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f
    )
    /**
     * Each flag is read by a matching BeautifyManager.has* method. hasBaseBeauty needs whitening
     * or smooth.
     */
    var makeup: Boolean = true
    var sticker: Boolean = true
    var filter: Boolean = true
    var whitening: Boolean = true
    var eyeEnlarge: Boolean = true
    var adjust: Boolean = true
    /** the base beauty page also offers highlight removal */
    var isCanHighlight: Boolean = false
    var overlayColor: String = "#80000000"
    var previewSize: String = "640x480"
    var recordSize: String = "1280x720"

    /**
     * Left empty, init calls the overload that takes no key.
     */
    var licenseKey = ""
}
