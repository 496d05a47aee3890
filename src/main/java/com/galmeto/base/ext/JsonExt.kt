package com.galmeto.base.ext

/**
 * Function form of Any.toJson: toJson(model) is model.toJson().
 */
fun toJson(any: Any): String {
    return any.toJson()
}
