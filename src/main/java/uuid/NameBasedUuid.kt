/*
 * Builds name-based UUIDs by hashing a namespace and a name: MD5 gives version 3 and SHA-1 gives
 * version 5, each with a fresh hasher per call.
 */
package uuid

import java.util.UUID

internal fun nameBasedMd5(
    namespace: UUID,
    name: String,
): UUID = hashToUuid(
    namespace = namespace,
    name = name,
    hasher = DigestHasher(
        algorithmName = "MD5",
        version = 3,
    ),
)

internal fun nameBasedSha1(
    namespace: UUID,
    name: String,
): UUID = hashToUuid(
    namespace = namespace,
    name = name,
    hasher = DigestHasher(
        algorithmName = "SHA-1",
        version = 5,
    ),
)
