package app.solleno

import java.math.BigInteger

// Unsigned hex of the bytes, left-padded with spaces to 40 characters
fun toHex(bs: ByteArray): String = String.format("%40x", BigInteger(1, bs))
