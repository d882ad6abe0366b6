package device

import java.util.UUID

/**
 * Derives the device UUID from a text the device holds (the secure channel URL): the same text
 * always gives the same UUID.
 */
internal object UuidGenerator {

    /** The name-based (type 3) UUID of [name], in its usual text form. */
    fun generate(name: String): String = UUID.nameUUIDFromBytes(name.toByteArray(Charsets.UTF_8)).toString()
}
