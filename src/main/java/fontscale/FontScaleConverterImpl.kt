package fontscale

import androidx.annotation.RestrictTo
import kotlin.math.abs
import kotlin.math.sign

/**
 * The concrete implementation of [FontScaleConverter]. This is a [RestrictTo] internal
 * class that is not meant to be manually created, but returned as a [FontScaleConverter] in
 * its place.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class FontScaleConverterImpl
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
constructor(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray
) : FontScaleConverter {

    init {
        // Every lookup reads the two arrays at the same index, including index 0 and the last
        // index.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    // Both arrays must be sorted ascending for the binary search to work.
    override fun convertSpToDp(sp: Float): Float {
        return interpolate(sp, fromSpValues, toDpValues)
    }

    // This reverse lookup searches toDpValues, so that array must also be ascending.
    override fun convertDpToSp(dp: Float): Float {
        return interpolate(dp, toDpValues, fromSpValues)
    }

    // Equality and hash are by array content, not by array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is FontScaleConverterImpl) return false

        return fromSpValues.contentEquals(other.fromSpValues) &&
            toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String =
        "FontScaleConverter{" +
            "fromSpValues=${fromSpValues.contentToString()}," +
            " toDpValues=${toDpValues.contentToString()}" +
            "}"

    private companion object {
        /**
         * Given an input float value and an array of X values and a matching array of Y values,
         * interpolate between the Y values to calculate an output value.
         *
         * This assumes the input array is sorted ascending, and uses a binary search to find the
         * first value larger than or equal to the input. The appropriate output value is then
         * interpolated between the adjacent in/out values in the two arrays.
         *
         * For values smaller than the smallest input, we generally interpolate to a zero value.
         * Inputs larger than the largest value in the input array will interpolate between the
         * origin and that largest value.
         */
        fun interpolate(value: Float, fromArray: FloatArray, toArray: FloatArray): Float {
            // The search uses the absolute value and the sign is put back at the end, so a
            // negative input gives the negated result.
            val absValue = abs(value)
            val newAbsValue =
                fromArray.binarySearch(absValue).let { index ->
                    when {
                        index >= 0 -> {
                            // An exact match was found; no need to interpolate.
                            toArray[index]
                        }
                        else -> {
                            // binarySearch returns -(insertionPoint) - 1 on a miss, so this
                            // recovers the index of the first larger entry.
                            when (-index - 1) {
                                // The value was bigger than the maximum value in the from array; use
                                // the ratio of the largest array value to interpolate between origin
                                // and the maximum.
                                (fromArray.size) -> {
                                    val x = fromArray[fromArray.size - 1]
                                    val y = toArray[fromArray.size - 1]
                                    // Past the table, the last pair's ratio scales linearly: with
                                    // last pair 100 to 200, an input of 150 gives 300. This branch
                                    // returns directly and keeps the sign of value, and a zero x
                                    // avoids division by zero.
                                    return if (x == 0f) 0f else value * (y / x)
                                }
                                // The value was smaller, interpolate between the smallest valid
                                // input and everything below that to zero (y-intercept)
                                0 -> {
                                    val x = fromArray[0]
                                    val y = toArray[0]
                                    // Below the first entry, the result lies on the segment
                                    // between the origin and the first pair.
                                    MathHelpers.mapRange(0f, y, 0f, x, absValue)
                                }
                                // The value is somewhere between the valid indices; interpolate
                                // between them.
                                else -> {
                                    // The insertion point i means fromArray[i - 1] < absValue <
                                    // fromArray[i].
                                    val x1 = fromArray[-index - 2]
                                    val x2 = fromArray[-index - 1]
                                    val y1 = toArray[-index - 2]
                                    val y2 = toArray[-index - 1]
                                    MathHelpers.mapRange(y1, y2, x1, x2, absValue)
                                }
                            }
                        }
                    }
                }
            // sign(0f) is 0, so zero always maps to zero.
            val sign = sign(value)
            return sign * newAbsValue
        }
    }
}
