/*
 * Rebuilds a usable key from its wrapped form, given as Base64 text or wrapped bytes, by
 * AES-unwrapping it with the current database key material.
 */
package db.keys

import android.util.Base64
import app.di4.AppComponent
import crypto.api.CipherKey

class StoredKey(encKey: ByteArray) : ByteKey(unwrapKey(encKey)) {

    constructor(storableVersion: String) : this(fromStorable(storableVersion))

    /**
     * The other key's bytes are treated as wrapped and unwrapped again; a key with null bytes
     * throws instead.
     */
    constructor(key: CipherKey) : this(key.get() ?: throw IllegalStateException("Key must be valid!"))

    companion object {
        private fun fromStorable(storableVersion: String): ByteArray = Base64.decode(storableVersion, Base64.DEFAULT)

        private fun unwrapKey(wrapped: ByteArray): ByteArray {
            var key: ByteArray? = null
            with(AppComponent.getObjectGraph()) {
                val appContext = context
                val dbKey = keyMaterial
                // The database key must be valid before unwrapping, and a null unwrap result also
                // throws.
                if (!dbKey.isValid()) {
                    throw IllegalStateException("Invalid db key, decryption failed!")
                }
                val cryptoStrategy = cryptoFactory.getCryptUtil(appContext)
                key = cryptoStrategy.aesUnwrapKey(dbKey.getBytes(), wrapped)
            }

            return key ?: throw IllegalStateException("Aes unwrap failed!")
        }
    }
}
