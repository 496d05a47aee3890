package com.galmeto.base.ext

/**
 * The number with a fixed count of decimals, rounded half up: 20480L.floatFormat(2) gives
 * "20480.00", 3.14159.floatFormat(3) gives "3.142". A negative count counts as 0.
 */
fun Number.floatFormat(digits: Int): String {
    return String.format("%.${digits.coerceAtLeast(0)}f", this.toDouble())
}
