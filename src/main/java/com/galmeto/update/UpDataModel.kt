package com.galmeto.update

import java.io.Serializable

/**
 * Version notice from the server. code is the version code offered (compared with the installed
 * versionCode as integers), url is where the apk is downloaded from, destxt the change notes and
 * version the version name shown in the dialog. update_type is "0" (no update), "1" (forced) or
 * "2" (optional). Every field defaults to "" so a value left out of the JSON is never null.
 */
class UpDataModel(
    var code: String = "",
    var destxt: String = "",
    var publish_time: String = "",
    var update_type: String = "",
    var url: String = "",
    var version: String = ""
) : Serializable
