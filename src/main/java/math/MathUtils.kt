package math

import kotlin.math.roundToInt

/**
 * Rounding used by the calendar day view (VSDayView.yToSnappedTime): the nearest whole number.
 */
object MathUtils {

    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
