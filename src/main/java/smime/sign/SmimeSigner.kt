package smime.sign

import com.jalvidor.email.smime.PolicyAlgorithms
import com.jalvidor.emailcommon.mail.Message
import com.jalvidor.emailcommon.mail.MessagingException
import java.io.File
import java.io.IOException
import java.security.PrivateKey
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate

/**
 * Signs the message stored in a file with the given key and certificate and returns the signed
 * message. MessageSigner picks one of this package's signers through it.
 */
interface SmimeSigner {

    @Throws(CertificateEncodingException::class, IOException::class, MessagingException::class)
    fun sign(messageFile: File,
             signingKey: PrivateKey,
             signingCertificate: X509Certificate,
             digestAlgorithm: PolicyAlgorithms.SigningAlgorithm?,
             additionalCertsToIncludeInSignature: List<X509Certificate>): Message
}
