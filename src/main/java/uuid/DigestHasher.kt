/*
 * Adapts a MessageDigest to UuidHasher, hashing input incrementally and reporting the given UUID
 * version; unknown algorithm names throw at construction.
 */
package uuid

import java.security.MessageDigest

internal class DigestHasher(
    algorithmName: String,
    override val version: Int,
) : UuidHasher {
    private val messageDigest = MessageDigest.getInstance(algorithmName)

    override fun update(input: ByteArray) {
        messageDigest.update(input)
    }

    override fun digest(): ByteArray = messageDigest.digest()
}
