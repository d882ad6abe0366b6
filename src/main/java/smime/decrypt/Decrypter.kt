package smime.decrypt

import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * Decrypts the content of an S/MIME enveloped message with the recipient's private key; the
 * certificate names the recipient the content was encrypted for. Answers the plain bytes.
 */
interface Decrypter {

    fun decrypt(
        encryptedContent: ByteArray,
        decryptionKey: PrivateKey,
        encryptingCertificate: X509Certificate
    ): ByteArray
}
