/*
 * Produces fresh random cipher keys by putting random bytes into a ByteKey.
 */
package db.keys

import app.util2.RandomBytes
import crypto.api.CipherKey
import crypto.api.KeyGenerator

class RandomKeyGenerator : KeyGenerator {
    override fun generateRandomKey(): CipherKey {
        // create 256bit random key
        val bytes = RandomBytes.generate(KEY_LENGTH.toByte())
        return ByteKey(bytes)
    }

    companion object {
        /**
         * This is also the byte count passed to the generator.
         */
        const val KEY_LENGTH = 32 // 256-bit
    }
}
