@file:JvmName("StringBytes")

package mail.imap.search

import androidx.annotation.VisibleForTesting

/**
 * Convert a string to a byte array.
 * A string consisting entirely of ASCII characters is encoded in US-ASCII; any other
 * string is encoded in UTF-8.
 * @param inputStr The string to be converted to a byte array.
 * @return The string as a byte array.
 */
fun getBytes2(inputStr: String): ByteArray {
    return encodeBytes(inputStr)
}

fun encodeBytes(inputStr: String): ByteArray {
    // ASCII-only strings give identical bytes in both charsets; the same test picks CHARSET in
    // addSearchCommand.
    val charSet = if (isAscii(inputStr)) Charsets.US_ASCII else Charsets.UTF_8

    return inputStr.toByteArray(charSet)
}

// true when every character of the string is below 0x80
@VisibleForTesting
fun isAscii(inputStr: String): Boolean {
    // Checks UTF-16 chars, so surrogate halves count as non-ASCII; an empty string is ASCII.
    for (tempChar in inputStr.toCharArray()) {
        if (tempChar.toInt() >= 0x80) {
            return false
        }
    }
    return true
}
