/*
 * Exposes UUID-to-byte conversion through UuidCodec, along with deprecated aliases for the older
 * names.
 */
package uuid

import java.util.UUID

@Deprecated(
    message = "Use `Uuid` instead.",
    replaceWith = ReplaceWith("Uuid"),
)
public typealias PlatformUuid = UUID

public fun UUID.toByteArray(): ByteArray = UuidCodec.toBytes(this)

@Deprecated(
    message = "Use uuidFrom() instead. This will be removed in the next release.",
    replaceWith = ReplaceWith("Uuid.bytes"),
)
/**
 * The getter converts again on each access rather than caching the bytes.
 */
public val UUID.bytes: ByteArray
    get() = toByteArray()
