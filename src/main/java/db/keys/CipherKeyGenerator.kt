package db.keys

import crypto.api.CipherKey
import crypto.api.KeyGenerator

/**
 * Makes random file keys that come wrapped with the database key, as [WrappedKey]s, so that they
 * can be stored beside what they encrypt. The plain random key is wiped once wrapped.
 */
class CipherKeyGenerator : KeyGenerator {
    override fun generateRandomKey(): CipherKey =
        RandomKeyGenerator().generateRandomKey().use { WrappedKey(it) }
}
