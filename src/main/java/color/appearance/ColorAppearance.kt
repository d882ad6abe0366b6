/*
 * Computes viewing-condition factors once in the companion's create and stores them in an instance
 * that only create can build, because the constructor is private. create transforms the white
 * point with the matrix from AppType.cat02Matrix and derives surround, adaptation-degree,
 * luminance and background terms. It then passes these positionally to the constructor. DEFAULT
 * runs create when the companion initializes, using AppType's white point, background lightness
 * 50, surround 2 and no discounting.
 */
package color.appearance

import annotation2.Keep
import kotlin.math.cbrt
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

class ColorAppearance private constructor(
    @get:Keep val brightness: Float,
    @get:Keep val colorfulness: Float,
    @get:Keep val compression: Float,
    val induction: Float,
    val adaptationFactor: Float,
    val surround: Float,
    @get:Keep val adaptedRgb: FloatArray,
    val luminanceFactor: Float,
    @get:Keep val rootLuminance: Float,
    val backgroundFactor: Float
) {
    companion object {
        val DEFAULT: ColorAppearance = create(
            AppType.whitePoint(),
            (AppType.lstarToY(50.0) * 63.66197723675813 / 100.0).toFloat(),
            50.0f,
            2.0f,
            false
        )

        /**
         * Derives the viewing-condition factors from a white point, the adapting luminance,
         * the background lightness and the surround.
         */
        fun create(
            whitePoint: FloatArray,
            adaptingLuminance: Float,
            backgroundLightness: Float,
            surround: Float,
            discounting: Boolean
        ): ColorAppearance {
            val appType = AppType
            val cat02Matrix = appType.cat02Matrix()
            // Destructuring reads the first three elements, so a shorter whitePoint throws;
            // whitePoint[1] is read again later for n.
            val (x, y, z) = whitePoint
            val rW = (cat02Matrix[0][0] * x) + (cat02Matrix[0][1] * y) + (cat02Matrix[0][2] * z)
            val gW = (cat02Matrix[1][0] * x) + (cat02Matrix[1][1] * y) + (cat02Matrix[1][2] * z)
            val bW = (x * cat02Matrix[2][0]) + (y * cat02Matrix[2][1]) + (z * cat02Matrix[2][2])
            // With surround 2, c is 1.0 and the upper branch gets weight (1.0 - 0.9) * 10 = 1.
            // With surround 0, c is 0.8 and the lower branch gets weight 0.
            val c = (surround / 10.0f) + 0.8f
            val surroundImpact =
                if (c >= 0.9) AttendeeTORTERO.interpolate(0.59f, 0.69f, (c - 0.9f) * 10.0f) else AttendeeTORTERO.interpolate(
                    0.525f,
                    0.59f,
                    (c - 0.8f) * 10.0f
                )
            // Discounting forces full adaptation. Otherwise the exponential term shrinks as
            // adaptingLuminance grows, and the clamp on the next line keeps degree between 0 and
            // 1.
            val rawDegree = if (discounting) 1.0f else c * (1.0f - (exp((((-adaptingLuminance) - 42.0f) / 92.0f).toDouble()).toFloat() * 0.2777778f))
            val degree = min(max(rawDegree.toDouble(), 0.0), 1.0).toFloat()
            // At degree 1 each entry is 100 divided by that channel's white value; at degree 0
            // each entry is 1, which leaves the channels unscaled.
            val rgbD = floatArrayOf(
                (degree * (100.0f / rW)) + 1.0f - degree,
                (degree * (100.0f / gW)) + 1.0f - degree,
                (degree * (100.0f / bW)) + 1.0f - degree
            )
            // With adaptingLuminance 0, k is 1 and k4F is 0, so fl is 0. Larger luminance pushes k
            // toward 0, and the cube-root term then dominates.
            val k = 1.0f / ((adaptingLuminance * 5.0f) + 1.0f)
            val k4 = k * k * k * k
            val k4F = 1.0f - k4
            val fl = (k4 * adaptingLuminance) + (0.1f * k4F * k4F * cbrt(adaptingLuminance * 5.0).toFloat())
            // A zero whitePoint[1] makes n infinite or NaN, and that value then flows into
            // zFactor, nc and the stored fields.
            val n = appType.lstarToY(backgroundLightness.toDouble()).toFloat() / whitePoint[1]
            val zFactor = sqrt(n.toDouble()).toFloat() + 1.48f
            val nc = 0.725f / (n.toDouble().pow((1.0f / 5.0f).toDouble()).toFloat())
            val exponent = 0.42f
            // A negative base, for example from a negative channel value, makes pow return NaN.
            val rgbAFactors = floatArrayOf(
                (rgbD[0] * fl * rW / 100.0f).toDouble().pow(exponent.toDouble()).toFloat(),
                (rgbD[1] * fl * gW / 100.0f).toDouble().pow(exponent.toDouble()).toFloat(),
                (rgbD[2] * fl * bW / 100.0f).toDouble().pow(exponent.toDouble()).toFloat()
            )
            val rFactor = rgbAFactors[0]
            val gFactor = rgbAFactors[1]
            val bFactor = rgbAFactors[2]
            val rgbA = floatArrayOf(
                (rFactor * 400.0f) / (27.13f + rFactor),
                (gFactor * 400.0f) / (27.13f + gFactor),
                (bFactor * 400.0f) / (bFactor + 27.13f)
            )
            // Arguments are positional: n goes to brightness, nc to both compression and
            // induction, surroundImpact to adaptationFactor, c to surround, rgbD to adaptedRgb, fl
            // to luminanceFactor and zFactor to backgroundFactor.
            return ColorAppearance(
                n,
                nc * (2.0f * rgbA[0] + rgbA[1] + (0.05f * rgbA[2])),
                nc,
                nc,
                surroundImpact,
                c,
                rgbD,
                fl,
                fl.toDouble().pow(0.25).toFloat(),
                zFactor
            )
        }
    }
}
