package app.capture

import android.util.Rational
import app.camera.PurebredCertificate
import kotlin.math.roundToInt

private const val TAG = "CaptureEncodeRates"

// Determines if a Rational seems valid as a capture-to-encode ratio
private fun isInvalidRatio(ratio: Rational) : Boolean {
    return ratio == Rational.NaN
            || ratio == Rational.ZERO
            || ratio == Rational.NEGATIVE_INFINITY
            || ratio == Rational.POSITIVE_INFINITY
}

// Scales a value from encode to capture domain
internal fun scaleUp(value: Int, ratio: Rational?) : Int {
    // A null or invalid ratio leaves the value unscaled.
    if (ratio == null) {
        return value
    } else if (isInvalidRatio(ratio)) {
        PurebredCertificate.warn(TAG, "Invalid capture-to-encode ratio: $ratio")
        return value
    } else {
        // With value 10 and ratio 3/2, the result is 15. Because of rounding, a round trip through
        // scaleDown and scaleUp may not return the original value.
        return (value * ratio.toFloat()).roundToInt()
    }
}

// Scales a value from capture to encode domain
internal fun scaleDown(value: Int, ratio: Rational?) : Int {
    if (ratio == null) {
        return value
    } else if (isInvalidRatio(ratio)) {
        PurebredCertificate.warn(TAG, "Invalid capture-to-encode ratio: $ratio")
        return value
    } else {
        // With value 10 and ratio 3/2, 6.67 rounds to 7, and scaling 7 back up gives 11, not 10.
        return (value / ratio.toFloat()).roundToInt()
    }
}
