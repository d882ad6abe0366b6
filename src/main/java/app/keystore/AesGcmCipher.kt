package app.keystore

import android.annotation.SuppressLint
import android.content.Context
import android.security.keystore.UserNotAuthenticatedException
import app.SdkModule
import app.util2.ErrorReporter2
import app.util2.Logger2
import com.lanrilor.crypto.SDKAndroidKeystoreException
import com.lanrilor.storage.PreferenceErrorListener
import java.nio.ByteBuffer
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec

class AesGcmCipher {

    companion object {
        // The cipher's transformation name, the header encrypt writes and decrypt skips (ruling 30d).
        private val TRANSFORMATION: ByteArray = "AES/GCM/NoPadding".toByteArray()
        private const val TAG = "AesGcmCipher"

        @JvmStatic
        @SuppressLint("NewApi")
        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * Expects the header bytes, one IV-length byte, one tag-length byte, the IV, then cipher
         * data ending in the tag. The header bytes are skipped, not checked. Listed failures
         * return null instead of throwing.
         */
        fun decrypt(cipherText: ByteArray, key: Key): ByteArray? {
            try {
                val c = Cipher.getInstance("AES/GCM/NoPadding")

                // Layout: header, IV length, tag length, IV, cipher data
                val ivLength: Byte = cipherText[TRANSFORMATION.size]
                // Both lengths are signed bytes, so a stored value above 127 reads as negative and
                // fails with NegativeArraySizeException, which returns null.
                val tLength: Byte = cipherText[TRANSFORMATION.size + 1]
                val iv = ByteArray(ivLength.toInt())
                System.arraycopy(cipherText, TRANSFORMATION.size + 2, iv, 0, ivLength.toInt())
                // The tag length is stored in bytes but GCMParameterSpec takes bits, e.g. 16 bytes
                // gives 128.
                val gcmParameterSpec = GCMParameterSpec(8 * tLength, iv)
                c.init(Cipher.DECRYPT_MODE, key, gcmParameterSpec)

                // With a 12-byte IV the cipher data starts 14 bytes after the header.
                val offset: Int = TRANSFORMATION.size + 2 + ivLength
                val cipherData = ByteArray(cipherText.size - offset)
                System.arraycopy(cipherText, offset, cipherData, 0, cipherText.size - offset)

                // A tag mismatch raises AEADBadTagException, a BadPaddingException, so wrong-key
                // or altered input returns null.
                return c.doFinal(cipherData)
            } catch (ex: Exception) {
                when (ex) {
                    is NoSuchAlgorithmException, is NoSuchPaddingException, is InvalidKeyException,
                    is InvalidAlgorithmParameterException, is IllegalBlockSizeException, is BadPaddingException,
                    is NegativeArraySizeException, is IllegalArgumentException, is ArrayIndexOutOfBoundsException,
                    is IndexOutOfBoundsException, is ArrayStoreException, is IllegalStateException -> {

                        ErrorReporter2.reportError(
                            SdkModule.resolve(Context::class.java),
                            PreferenceErrorListener.PreferenceErrorCode.CIPHER_ENCRYPT_DECRYPT_ERROR,
                            "Error decrypting cipher text " + ex.message
                        )

                        Logger2.error(TAG, "Error decrypting cipher text", ex)

                        return null
                    }
                    else -> {
                        // Exceptions outside the list are reported but still rethrown to the
                        // caller.
                        ErrorReporter2.reportError(
                            SdkModule.resolve(Context::class.java),
                            PreferenceErrorListener.PreferenceErrorCode.CIPHER_ENCRYPT_DECRYPT_ERROR,
                            "Error decrypting " + ex.message
                        )
                        throw ex
                    }
                }
            }
        }

        @JvmStatic
        @SuppressLint("NewApi")
        @Throws(
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun encrypt(plainText: ByteArray, key: Key): ByteArray? {
            try {
                val c = Cipher.getInstance("AES/GCM/NoPadding")
                // No parameter spec is given, so the provider picks the IV; it is read from c.iv
                // after init.
                c.init(Cipher.ENCRYPT_MODE, key)

                val cipherText = c.doFinal(plainText)
                // GCM output is the plain text plus the tag, so the size difference is the tag
                // length in bytes, e.g. 16. Both lengths are written as single bytes, matching
                // what decrypt reads.
                val encryptedData =
                    ByteBuffer.allocate(TRANSFORMATION.size + 2 + c.iv.size + cipherText.size)
                        .put(TRANSFORMATION)
                        .put(c.iv.size.toByte())
                        .put((cipherText.size - plainText.size).toByte())
                        .put(c.iv)
                        .put(cipherText)

                // The buffer was sized exactly, so its backing array holds only the framed data.
                return encryptedData.array()
            } catch (ex: Exception) {
                when (ex) {
                    is NoSuchAlgorithmException, is NoSuchPaddingException, is InvalidKeyException,
                    is IllegalBlockSizeException, is BadPaddingException, is NegativeArraySizeException,
                    is IllegalArgumentException, is IllegalStateException -> {

                        ErrorReporter2.reportError(
                            SdkModule.resolve(Context::class.java),
                            PreferenceErrorListener.PreferenceErrorCode.CIPHER_ENCRYPT_DECRYPT_ERROR,
                            "Error encrypting plain text " + ex.message
                        )

                        Logger2.error(TAG, "Error encrypting plain text", ex)

                        return null
                    }

                    else -> {
                        ErrorReporter2.reportError(
                            SdkModule.resolve(Context::class.java),
                            PreferenceErrorListener.PreferenceErrorCode.CIPHER_ENCRYPT_DECRYPT_ERROR,
                            "Error encrypting " + ex.message
                        )
                        throw ex
                    }
                }
            }
        }

        @JvmStatic
        @Throws(SDKAndroidKeystoreException::class)
        fun getCipher(opmode: Int, key: Key, iv: ByteArray): Cipher {
            var spec: GCMParameterSpec? = null
            try {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // The tag length in bits comes from the IV size, e.g. a 12-byte IV gives a 96-bit
                // tag, in all three modes. Any other mode, UNWRAP_MODE included, throws.
                when (opmode) {
                    Cipher.ENCRYPT_MODE ->
                        spec = GCMParameterSpec(iv.size * 8, iv)

                    Cipher.DECRYPT_MODE ->
                        spec = GCMParameterSpec(iv.size * 8, iv)

                    Cipher.WRAP_MODE ->
                        spec = GCMParameterSpec(iv.size * 8, iv)

                    else -> throw SDKAndroidKeystoreException("Unsupported Cipher mode!")
                }
                cipher.init(opmode, key, spec)
                return cipher

            } catch (e: Exception) {
                // The unsupported-mode exception thrown above also lands here and is rethrown
                // unchanged by the else branch.
                Logger2.debug(TAG, "Exception caught while getting Cipher=$e")
                when (e) {
                    is UserNotAuthenticatedException,
                    is InvalidAlgorithmParameterException,
                    is InvalidKeyException -> {
                        // Only authentication, parameter and key failures are wrapped; everything
                        // else propagates as is.
                        throw SDKAndroidKeystoreException(
                            "Cipher operation Exception",
                            e
                        )
                    }
                    else -> {
                        throw e
                    }
                }
            }
        }

    }
}
