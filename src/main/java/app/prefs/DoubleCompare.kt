package app.prefs

/**
 * Exact comparison of floating point values, as equals and hashCode need it: two values are
 * equal when [java.lang.Double.compare] finds them equal (so NaN equals NaN, and 0.0 differs
 * from -0.0), the same rule that [java.lang.Double.hashCode] follows.
 */
object DoubleCompare {

    @JvmStatic
    fun isEqual(a: Double, b: Double): Boolean = java.lang.Double.compare(a, b) == 0

    /** The same test as [isEqual]. */
    @JvmStatic
    fun equal(a: Double, b: Double): Boolean = isEqual(a, b)

    /** The same test as [isEqual]. */
    @JvmStatic
    fun compare(a: Double, b: Double): Boolean = isEqual(a, b)
}
