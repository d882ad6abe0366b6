/*
 * Produces the AES-wrapped form of a cipher key using the database key material and exposes it as
 * Base64 text. StoredKey reads that text back with the same decoding and unwraps it.
 */
package db.keys

import android.util.Base64
import app.di4.AppComponent
import app.util2.isAllZero
import crypto.api.CipherKey

class WrappedKey(key: CipherKey) : ByteKey(wrapped(key)) {

    // convenience constructor
    constructor(key: ByteArray) : this(ByteKey(key))

    fun toStorableString(): String = Base64.encodeToString(get(), Base64.DEFAULT)

    // The wrapped bytes are kept when the key is closed
    override fun close() {}

    companion object {
        private fun wrapped(key: CipherKey): ByteArray {
            var wrapped: ByteArray? = null
            with(AppComponent.getObjectGraph()) {
                val appContext = context

                val dbKey = keyMaterial

                if (!dbKey.isValid() || !key.isValid()) {
                    throw IllegalStateException("Invalid key, encryption failed!")
                }

                val cryptoStrategy = cryptoFactory.getCryptUtil(appContext)
                wrapped = cryptoStrategy.aesWrapKey(dbKey.getBytes(), key.get())
            }

            val result = wrapped
            // A null or all-zero result counts as a failed wrap.
            if (result == null || result.isAllZero()) {
                throw IllegalStateException("Unable to aesWrap key!")
            } else {
                // The source key is closed only after a successful wrap, so a failed wrap leaves
                // it usable.
                key.close()
                return result
            }
        }
    }
}
