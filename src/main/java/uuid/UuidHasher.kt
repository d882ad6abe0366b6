package uuid

/**
 * The hash a name-based UUID is made from (hashToUuid): the input is fed in with [update], the
 * hash read with [digest], and [version] is the UUID version written into the result (3 for MD5,
 * 5 for SHA-1).
 */
internal interface UuidHasher {
    val version: Int

    fun update(input: ByteArray)

    fun digest(): ByteArray
}
