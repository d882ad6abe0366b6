package app.prefs

/**
 * Checks on the raw bytes of the database keys.
 */
object ByteArrays {

    /** Whether every byte of [bytes] is zero (a wiped or never filled key); true for none. */
    @JvmStatic
    fun isAllZero(bytes: ByteArray): Boolean = bytes.all { it == 0.toByte() }
}
