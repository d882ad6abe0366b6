package util

/** Wraps values for sharing and releases what an owner holds through it; it keeps no value itself. */
object ValueWrapper {

    /** Hands [value] through unchanged: on the JVM nothing is frozen or shared-marked. */
    @JvmStatic
    fun <T> wrap(value: T): T = value

    /** Releases the values held for [owner]; with nothing held, there is nothing to release. */
    @JvmStatic
    fun release(owner: Any) {
    }
}
