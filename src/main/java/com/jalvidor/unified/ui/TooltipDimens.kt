/*
 * Holds fixed tooltip sizing values and converts dp to pixels.
 */
package com.jalvidor.unified.ui

import android.content.Context
import android.view.Gravity

object TooltipDimens {

    const val MAX_WIDTH_DP = 150

    const val SPACING_DP = 8

    const val PADDING_DP = 20

    const val SCREEN_WIDTH_FRACTION = 0.1

    const val CENTER_GRAVITY = Gravity.CENTER

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float {
        // Multiplies by display density without rounding; for example, 8 dp at density 2.0 gives
        // 16.0 px.
        val scale = context.resources.displayMetrics.density
        return (dp * scale)
    }
}
