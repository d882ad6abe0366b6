/*
 * Hashes a string to lowercase hexadecimal SHA-256 after trimming and lowercasing it, using one
 * lazily created digest shared across calls.
 */
package app.crypto2

import java.security.MessageDigest
import java.util.Locale

internal val SHA256_DIGEST: MessageDigest by lazy { MessageDigest.getInstance("SHA-256") }

const val HEX_DIGITS = "0123456789abcdef"

fun String.sha256Hex(): String {
    // Blank input returns an empty string and is never hashed.
    if (isBlank()) {
        return ""
    }

    val input = trim().lowercase(Locale.US)
    val digest = SHA256_DIGEST
    // The lock keeps concurrent callers from interleaving on the shared digest, and reset clears
    // any leftover state first.
    val digestBytes = synchronized(digest) {
        digest.reset()
        digest.digest(input.toByteArray())
    }

    val hex = StringBuilder(digestBytes.size * 2)
    digestBytes.forEach { byte ->
        val value = byte.toInt() and 0xff
        // The high nibble comes first, so byte 0xAB becomes "ab".
        hex.append(HEX_DIGITS[value ushr 4])
        hex.append(HEX_DIGITS[value and 0x0f])
    }
    return hex.toString()
}
