/*
 * Holds raw key bytes as a closable cipher key. Closing it zeroes the bytes and leaves the key
 * permanently invalid.
 */
package db.keys

import app.util2.isAllZero
import crypto.api.CipherKey

open class ByteKey(private val keyBytes: ByteArray?) : CipherKey {
    private var closed: Boolean = false
    constructor(key: ByteKey) : this(key.get()?.copyOf())

    override fun isValid() = !closed && keyBytes != null && keyBytes.isNotEmpty() && !keyBytes.isAllZero()

    override fun get() = keyBytes

    override fun close() {
        wipeKeyBytes()
        closed = true
    }

    fun wipeKeyBytes() {
        // Zeroing is skipped when the key is already closed, null, empty or all zero, so a second
        // close does nothing.
        if (isValid()) {
            keyBytes!!.fill(0)
        }
    }
}
