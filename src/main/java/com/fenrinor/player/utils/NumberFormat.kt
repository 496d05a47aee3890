/*
 * Rounds doubles for display text.
 */
package com.fenrinor.player.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * [value] rounded half-up to [scale] decimal places, as plain text: formatDecimal(0.18519, 2)
 * gives "0.19". Not locale dependent, so the separator is always a dot.
 */
fun formatDecimal(value: Double, scale: Int): String {
    // The BigDecimal constructor throws for NaN and infinity, so those return their own text.
    if (value.isNaN() || value.isInfinite()) {
        return value.toString()
    }
    // Built from the exact binary double, so 2.675, stored slightly below that value, gives "2.67"
    // at scale 2.
    return BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString()
}
