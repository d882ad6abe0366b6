/*
 * Decrypts an AES-wrapped key with the app's database key and uses the result as the ByteKey
 * contents; unwrapping runs during construction, so a failure throws from the constructor.
 */
package db.keys

import app.di4.AppComponent

/**
 * AES wrapped key -> unwrapped key, using the db key with sdk context
 */
class UnwrappingKey(encKey: ByteArray) : ByteKey(unwrapKey(encKey)) {

    companion object {
        private fun unwrapKey(encKey: ByteArray): ByteArray {
            val globalGraph = AppComponent.getObjectGraph()
            val ctx = globalGraph.context
            val dbKey = globalGraph.keyMaterial
            // An invalid database key or a null unwrap result throws IllegalStateException, so a
            // returned array is never null.
            if (dbKey.isValid()) {
                val decKey = globalGraph.cryptoFactory.getCryptUtil(ctx).aesUnWrapKeyWithPadding(dbKey.getBytes(), encKey)
                if (decKey != null) {
                    return decKey
                } else {
                    throw IllegalStateException("Aes unwrap failed!")
                }
            } else {
                throw IllegalStateException("Invalid db key, decryption failed!")
            }
        }
    }
}
