package smime.decrypt

import java.security.PrivateKey
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate

/**
 * Decrypts the content of an S/MIME enveloped message with the recipient's private key; the
 * certificate names the recipient the content was encrypted for. Answers the plain bytes.
 */
interface Decrypter {

    /** RoutingDecrypter's certificate encoding failure reaches the caller (SmimeDecrypter reports it as S/MIME error 33). */
    @Throws(CertificateEncodingException::class)
    fun decrypt(
        encryptedContent: ByteArray,
        decryptionKey: PrivateKey,
        encryptingCertificate: X509Certificate
    ): ByteArray
}
