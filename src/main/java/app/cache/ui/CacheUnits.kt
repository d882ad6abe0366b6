package app.cache.ui

/**
 * Byte sizes of the units the cache screen shows sizes in (binary units: a kilobyte is 1,024
 * bytes).
 */
object CacheUnits {
    @JvmStatic
    fun kilobyte(): Long = 1024L

    @JvmStatic
    fun megabyte(): Long = 1024L * 1024L

    @JvmStatic
    fun gigabyte(): Long = 1024L * 1024L * 1024L
}
