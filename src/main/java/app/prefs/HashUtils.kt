package app.prefs

/**
 * Null-safe equality and hash helpers for equals and hashCode implementations. Two nulls are
 * equal; arrays are compared and hashed by their contents.
 */
object HashUtils {

    /** Whether [a] and [b] are equal; two nulls are equal, arrays compare by content. */
    @JvmStatic
    fun equal(a: Any?, b: Any?): Boolean {
        if (a === b) return true
        if (a == null || b == null) return false
        if (a is Array<*> && b is Array<*>) return a.contentDeepEquals(b)
        if (a.javaClass.isArray && b.javaClass.isArray) {
            return arrayOf(a).contentDeepEquals(arrayOf(b))
        }
        return a == b
    }

    /** The same test as [equal]. */
    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = equal(a, b)

    /** The same test as [equal]. */
    @JvmStatic
    fun equalsValues(a: Any?, b: Any?): Boolean = equal(a, b)

    /** The same test as [equal]. */
    @JvmStatic
    fun matches(a: Any?, b: Any?): Boolean = equal(a, b)

    /** Whether the values are equal; two equal values also have the same [hash]. */
    @JvmStatic
    fun equalsByHash(a: Any?, b: Any?): Boolean = equal(a, b)

    /** A hash of all the values in their order, by content for arrays. */
    @JvmStatic
    fun hash(vararg values: Any?): Int {
        var result = 1
        for (value in values) {
            result = 31 * result + hashOne(value)
        }
        return result
    }

    /** The same hash as [hash]. */
    @JvmStatic
    fun hashOf(vararg values: Any?): Int = hash(*values)

    /** The same hash as [hash]. */
    @JvmStatic
    fun hashValues(vararg values: Any?): Int = hash(*values)

    /** The same hash as [hash]. */
    @JvmStatic
    fun hashAll(vararg values: Any?): Int = hash(*values)

    private fun hashOne(value: Any?): Int = when {
        value == null -> 0
        value.javaClass.isArray -> arrayOf(value).contentDeepHashCode()
        else -> value.hashCode()
    }
}
