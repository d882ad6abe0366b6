/*
 * Implements CryptoWrapper by delegating to the process-wide OpenSSLCryptUtil instance, which must
 * be created with OpenSSLCryptUtil.createInstance before any method that calls getCryptUtil. The
 * streaming cipher methods share a Long context handle: initCipherContext returns it, and
 * cipherUpdate and cipherFinal take it back. The string helpers combine Base64 with either a
 * SHA-256 hash or random-IV encryption under the key from DeviceUidUtils.getStoredPuzzleBoxKey.
 */
package com.lanrilor.act.aex.internal.crypto

import android.content.Context
import android.util.Base64
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil
import device.identity.DeviceUidUtils

/**
 * Wrapper class for objects in the aw_crypto framework.
 */
class AWFrameworkCryptoWrapper : CryptoWrapper {
    /**
     * @throws IllegalStateException Never initialized.
     */
    private fun getCryptUtil(): OpenSSLCryptUtil {
        // If the instance was never created, this fails with IllegalStateException rather than a
        // null-pointer error, so every delegating method gives the same message.
        check(OpenSSLCryptUtil.getInstance() != null) { "OpenSSLCryptUtil.createInstance not called" }

        return OpenSSLCryptUtil.getInstance()!!
    }

    private fun modeToOpenSSLMode(mode: CryptoWrapper.Mode) = when (mode) {
        CryptoWrapper.Mode.Encrypt -> OpenSSLCryptUtil.MODE_ENCRYPT
        CryptoWrapper.Mode.Decrypt -> OpenSSLCryptUtil.MODE_DECRYPT
    }

    override fun initCipherContext(mode: CryptoWrapper.Mode, key: ByteArray): Long =
        getCryptUtil().initCipherContext(modeToOpenSSLMode(mode), key)

    override fun cipherUpdate(context: Long, data: ByteArray, length: Int): ByteArray =
        getCryptUtil().cipherUpdate(context, data, length)

    override fun cipherFinal(context: Long): ByteArray =
        getCryptUtil().cipherFinal(context)

    /**
     * This uses the static sha256Hash, so it works before the instance exists, and NO_WRAP keeps
     * the encoded hash on a single line.
     */
    override fun sha256AndEncodeString(string: String): String =
        String(Base64.encode(OpenSSLCryptUtil.sha256Hash(string), Base64.NO_WRAP))

    override fun decodeAndDecryptString(string: String, context: Context): String {
        val bytes = Base64.decode(string, Base64.DEFAULT)
        val decrypted: ByteArray =
            getCryptUtil().decryptBytesRandomIV(bytes, DeviceUidUtils.getStoredPuzzleBoxKey(context))
        return String(decrypted)
    }

    override fun encryptAndEncodeString(string: String, context: Context): String {
        val bytes = string.toByteArray()
        val encrypted = getCryptUtil().encryptBytesRandomIV(bytes, DeviceUidUtils.getStoredPuzzleBoxKey(context))
        // DEFAULT flags can insert line breaks, and decodeAndDecryptString decodes with DEFAULT,
        // which accepts them.
        return Base64.encodeToString(encrypted, Base64.DEFAULT)
    }
}
