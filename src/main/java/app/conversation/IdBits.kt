/*
 * Does bit arithmetic on long ids: an offset encoder, shifts that move a slot in and out of bit
 * 20, packing of a value above a 32-bit field, a low-4-bit flag read, and range tests against two
 * fixed limits.
 */
package app.conversation

object IdBits {

    @JvmStatic
    fun encodeId(input: Int): String {
        return (input + 0x1000000000000000L).toString()
    }

    @JvmStatic
    fun buildContentUri(type: String, id: String): String {
        return "content://com.jalvidor.email.provider/$type/$id"
    }

    @JvmStatic
    fun getSlot(id: Long): Long {
        return id shr 20
    }

    @JvmStatic
    fun pack(packed: Long, flags: Int): Long {
        // Example: pack(3, 5) gives 0x300000005, and getPrefix then returns 3. A negative flags
        // value is sign-extended and borrows from the upper half.
        return (packed shl 32) + flags
    }

    @JvmStatic
    fun shiftSlotLeft(id: Long): Long {
        return id shl 20
    }

    @JvmStatic
    fun getFlags(id: Long): Int {
        return (id and 0x0F).toInt()
    }

    @JvmStatic
    fun isSpecialId(input: Long): Boolean {
        // True for the parsed value of encodeId(n) with n >= 0, because the offset's upper 32 bits
        // are 0x10000000 and its lower half is zero.
        return (input shr 32) == 0x10000000L
    }

    @JvmStatic
    fun isSmallId(input: Long): Boolean {
        return input >= ID_LIMIT_16
    }

    @JvmStatic
    fun isLargeId(input: Long): Boolean {
        return input >= ID_LIMIT_32
    }

    @JvmStatic
    fun getPrefix(id: Long): Long {
        return id shr 32
    }

    @JvmStatic
    fun getPrefixString(id: Long): String {
        return (id shr 32).toString()
    }

    const val ID_LIMIT_16 = 0x10000L

    const val ID_LIMIT_32 = 0x100000000L
}
