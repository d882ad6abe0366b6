package app.crypto

import android.util.Base64

import logging.Logger

import com.jalvidor.common.logging.LogTags

import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

import kotlin.math.floor
import kotlin.math.min

object RsaEncryptor {
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun parsePublicKey(publicKeyStr: String): RSAPublicKey? {
        // Only an empty string yields null. Any other text that is not a valid key throws from
        // decoding or key generation.
        if (publicKeyStr.isEmpty()) {
            return null
        }
        // Strips the PEM armour so only the Base64 body of the X.509 key is decoded.
        val publicKeyPEM =
            publicKeyStr
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
        val encoded: ByteArray = Base64.decode(publicKeyPEM, Base64.DEFAULT)
        val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
        val keySpec = X509EncodedKeySpec(encoded)
        return keyFactory.generatePublic(keySpec) as RSAPublicKey
    }

    /**
     * Encrypt the input data with rsa public key
     *
     * @param data  The raw data string need to encrypt.
     * @param publicKey  The rsa public key
     * @return The encrypted data string, using base64 encode
     * @throws NoSuchAlgorithmException If no such algorithm
     * @throws BadPaddingException If bad padding
     * @throws IllegalBlockSizeException If blocks size illegal
     * @throws InvalidKeyException If key illegal
     * @throws InvalidKeySpecException If key spec illegal
     */
    fun encryptWithPublicKey(data: String, publicKey: String): String {
        val key: RSAPublicKey? = parsePublicKey(publicKey)
        // Callers get an empty string rather than an exception when the key string is empty.
        if (key == null) {
            Logger.error(LogTags.BASE_TAG, "The rsa public key is empty, encryption failed for ens operation!")
            return ""
        }
        // Modulus size in bytes, e.g. a 2048-bit key gives 256.0 and so 245-byte blocks.
        val keyLength: Double = key.modulus.bitLength() / 8.0
        // PKCS1Padding adds 11 bytes of padding, so each block holds at most the key size in bytes minus 11.
        val realKeySize: Int = (floor(keyLength) - 11).toInt()
        val dataBytes: ByteArray = data.toByteArray(StandardCharsets.UTF_8)
        val rawDataLen: Int = dataBytes.size
        var encryptBytes: ByteArray = byteArrayOf()
        // Each block encrypts to one modulus-sized ciphertext, e.g. 500 bytes split 245+245+10
        // gives 768 bytes. Splitting is on UTF-8 bytes, so a character may straddle two blocks.
        // The receiver must join decrypted blocks before decoding. Empty data runs no block.
        for (offset in 0 until rawDataLen step realKeySize) {
            val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val currentLen: Int = min(realKeySize, (rawDataLen - offset))
            val segEncryptBytes: ByteArray = cipher.doFinal(dataBytes, offset, currentLen)
            encryptBytes = encryptBytes + segEncryptBytes
        }
        // NO_WRAP keeps the output on a single line.
        return Base64.encodeToString(encryptBytes, Base64.NO_WRAP)
    }
}
