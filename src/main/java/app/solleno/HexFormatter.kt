package app.solleno

import java.math.BigInteger

object HexFormatter {

    // Unsigned hex of the bytes, left-padded with spaces to 40 characters
    @JvmStatic
    fun toHex(bs: ByteArray): String = String.format("%40x", BigInteger(1, bs))
}
