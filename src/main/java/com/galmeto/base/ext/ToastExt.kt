package com.galmeto.base.ext

import android.content.Context

/**
 * Function form of String.asToast: asToast("saved", context) shows a short toast; null or empty
 * text, or a null context, shows nothing.
 */
fun asToast(message: String?, context: Context?) {
    message?.asToast(context)
}
