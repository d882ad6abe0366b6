package uuid

import java.util.UUID

internal const val BYTE_LENGTH = 16
internal const val TEXT_LENGTH = 36

internal val HYPHEN_INDICES = listOf(
    8,
    13,
    18,
    23,
)

internal val GROUP_RANGES = listOf(
    0..<8,
    9..<13,
    14..<18,
    19..<23,
    24..<36,
)

internal val HEX_CHARS = ('0'..'9') + ('a'..'f')

internal fun hashToUuid(
    namespace: UUID,
    name: String,
    hasher: UuidHasher,
): UUID {
    // Namespace bytes must go in before the name; swapping the order changes every result.
    hasher.update(UuidCodec.toBytes(namespace))
    hasher.update(name.encodeToByteArray())
    val hash = hasher.digest()

    // Put the version into the high nibble of byte 6 and the variant bits into byte 8.
    hash[6] = ((hash[6].toInt() and 0x0F) or (hasher.version shl 4)).toByte()
    hash[8] = ((hash[8].toInt() and 0x3F) or 0x80).toByte()

    // SHA-1 yields 20 bytes and MD5 16; only the first 16 form the UUID.
    return UuidCodec.fromBytes(hash.copyOf(16))
}
