/*
 * Serializes any object to JSON, either returned or handed to a callback.
 */
package com.galmeto.base.ext

import com.quararen.json.JsonUtil

fun Any.toJson(): String {
    return JsonUtil.toJson(this)
}

fun Any.toJson(block: (String) -> Unit) {
    block(JsonUtil.toJson(this))
}
