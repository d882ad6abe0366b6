/*
 * Encrypts a cipher key with the app's database key and keeps the wrapped bytes as the ByteKey
 * contents; a raw byte array is first put into a ByteKey.
 */
package db.keys

import app.di4.AppComponent
import app.util2.isAllZero
import crypto.api.CipherKey

/**
 * Cipher Key -> AES wrapped key bytes
 */
class WrappingKey(key: CipherKey) : ByteKey(wrapKey(key)) {

    constructor(key: ByteArray) : this(ByteKey(key))

    override fun close() {
        // Nothing to do
    }

    companion object {
        private fun wrapKey(key: CipherKey): ByteArray {
            val globalGraph = AppComponent.getObjectGraph()
            val ctx = globalGraph.context
            val dbKey = globalGraph.keyMaterial
            // Both keys must be valid, and a null or all-zero result counts as failure and throws.
            if (dbKey.isValid() && key.isValid) {
                val encKey = globalGraph.cryptoFactory.getCryptUtil(ctx).aesWrapKeyWithPadding(dbKey.getBytes(), key.get()!!)
                if (encKey == null) {
                    throw IllegalStateException("Unable to aesWrap key!")
                }
                if (encKey.isAllZero()) {
                    throw IllegalStateException("Unable to aesWrap key!")
                }
                // The input key is closed only after wrapping succeeds; on any throw it stays
                // open.
                key.close()
                return encKey
            } else {
                throw IllegalStateException("Invalid key, encryption failed!")
            }
        }
    }
}
