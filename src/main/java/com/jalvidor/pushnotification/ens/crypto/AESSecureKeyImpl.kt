package com.jalvidor.pushnotification.ens.crypto

import javax.crypto.SecretKey

/**
 * We wrap the AES key material bytes in a SecretKey to pass to any functions that are expecting a SecretKey rather
 * than a naked key data bytearray.
 *
 * @param rawData the data to wrap in a SecretKey implementation.
 */
class AESSecureKeyImpl(rawData: ByteArray) : SecretKey, AutoCloseable {
    // The actual content of the secret key
    private val keyData: ByteArray = rawData.copyOf()

    /**
     * Volatile so a destroy on one thread is seen by isDestroyed and getEncoded on another.
     */
    @Volatile
    private var destroyed = false

    override fun close() {
        destroy()
    }

    override fun getAlgorithm(): String {
        return "AES"
    }

    @Throws(IllegalStateException::class)
    override fun destroy() {
        // Repeated calls do nothing once the key has been zeroed.
        if (!destroyed) {
            // We zero the content of the key data
            keyData.fill(0)

            // and we record that this key has been destroyed
            destroyed = true
        }
    }

    /**
     * Gets a copy of the secret key data.
     *
     * @return A copy of the secret key data.
     */
    @Throws(IllegalStateException::class)
    override fun getEncoded(): ByteArray {
        if (isDestroyed) {
            throw IllegalStateException("Key material has been destroyed")
        }
        // Returns a copy, so callers cannot alter the stored bytes; copies already handed out are
        // not zeroed by destroy.
        return keyData.copyOf()
    }

    override fun getFormat(): String {
        return "RAW"
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

}
