package app.smime2

import annotation2.Keep2
import app.logging3.LogRegistry
import com.vmware.spongycastle.smime.signer.SignerInitializerException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.PrivateKey
import java.security.cert.X509Certificate
import javax.mail.MessagingException
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMultipart
import org.bouncycastle.cert.jcajce.JcaCertStore
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder
import org.bouncycastle.mail.smime.SMIMEException
import org.bouncycastle.mail.smime.SMIMESignedGenerator
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder

/**
 * Initializes signing of an smime message
 *
 * @param contentToSign the [InputStream] of the MIME content that wil be signed.
 * @param signerKey the [PrivateKey] to sign the content with.
 * @param signerCertificate the [X509Certificate] to sign the content with.
 * @param additionalCerts list of additional [X509Certificate]s to include in the signed output.
 * @param digestAlgorithm the (optional) digest algorithm to use, by default the sign algorithm is read from the signer X509Certificate.
 */
class DefaultSmimeSigner constructor(
        val contentToSign: InputStream,
        val signerKey: PrivateKey,
        val signerCertificate: X509Certificate,
        val additionalCerts: List<X509Certificate> = emptyList(),
        val digestAlgorithm: String? = null) : SmimeSigner {

    private val signingAlgorithm: String

    private val mimeBodyPart: MimeBodyPart

    private val logTag = LogRegistry.qualifyTag("DefSigner")


    init {
        LogRegistry.delegate?.debugWithThrowable(logTag, "Attempting to init default smime signer with digestalgo $digestAlgorithm and cert $signerCertificate", null)
        // The algorithm is built and validated before the body is parsed, so an unknown algorithm
        // fails construction with SignerInitializerException before contentToSign is read.
        this.signingAlgorithm = buildSigningAlgorithm(digestAlgorithm, signerKey, signerCertificate)
        validateSigningAlgorithm(signingAlgorithm)
        try {
            // MimeBodyPart parses contentToSign here, so the stream is read during construction
            // rather than in sign().
            mimeBodyPart = MimeBodyPart(contentToSign)
            LogRegistry.delegate?.debugWithThrowable(logTag, "Def smime signer init success", null)
        } catch (messagingException: MessagingException) {
            throw SignerInitializerException("Unable to initialize contentToSign as a MIME body", messagingException)
        }
    }

    override fun sign(): SigningResult {
        LogRegistry.delegate?.infoWithThrowable(logTag, "Attempting to smime sign message with algorithm $signingAlgorithm " +
                "sign certificate : ${signerCertificate.serialNumber} and additionalCerts : ${additionalCerts.map { it.serialNumber }.joinToString()}", null)
        return signWith(SMIMESignedGenerator())
    }

    /**
     * Builds the signing algorithm to initialize the [SMIMESignedGenerator]. If a [digestAlgorithm] is given, it is combined with
     * the key's algorithm (e.g. SHA256WITHRSA), otherwise the sigalg is taken from the signer cert.
     *
     * @param digestAlgorithm the digest algo specified by string.
     * @param key the private key for signing.
     * @param certificate the certificate, used to determine the algorithm when no digest algo is given.
     */
    private fun buildSigningAlgorithm(digestAlgorithm: String?, key: PrivateKey, certificate: X509Certificate): String {
        // For example, digest "SHA256" with an RSA key gives "SHA256WITHRSA". A null digest uses
        // the certificate's own signature algorithm name.
        return digestAlgorithm?.let {
            "${digestAlgorithm}WITH${key.algorithm}"
        } ?: certificate.sigAlgName
    }

    /**
     * Builds the Content-Type header of the signed part, which is prepended to its content, and returns it
     * as a byte array.
     *
     * @param part the part in question.
     */
    private fun buildContentTypeHeader(part: MimeMultipart?): ByteArray {
        // The blank line (CRLF CRLF) ends the header block, so what follows is read as the body.
        val headerText = "Content-Type: ${part?.contentType}\r\n\r\n"
        return headerText.toByteArray()
    }

    private fun ByteArray.toSigningResult(): SigningResult = SigningSuccess(ByteArrayInputStream(this))

    @Throws(IOException::class, MessagingException::class)
    private fun signToBytes(part: MimeMultipart): ByteArray {
        val outputStream = ByteArrayOutputStream()
        // The header is written before the multipart, making the output a complete MIME entity.
        outputStream.write(buildContentTypeHeader(part))
        part.writeTo(outputStream)
        return outputStream.toByteArray()
    }

    @Throws(IOException::class, MessagingException::class)
    private fun signAndWrap(part: MimeMultipart?) : SigningResult = part?.let {
        signToBytes(part).toSigningResult()
    } ?: SigningFailed("Error when attempting to sign message. Signed body null ")

    private fun buildCertStore(): JcaCertStore {
        // The signer certificate comes first, followed by the additional certificates in list
        // order.
        val signingCerts = listOf(signerCertificate) + additionalCerts
        return JcaCertStore(signingCerts)
    }

    /**
     * The generator is passed in so a different SMIMESignedGenerator can be supplied. Each call
     * adds certificates and a signer info generator to it.
     */
    @Keep2
    fun signWith(signerGenerator: SMIMESignedGenerator): SigningResult {
        signerGenerator.addCertificates(buildCertStore())

        val sigBuilder = JcaSimpleSignerInfoGeneratorBuilder()

        signerGenerator.addSignerInfoGenerator(sigBuilder.build(signingAlgorithm, signerKey, signerCertificate))

        // Failures during generation or writing are returned as SigningError, never thrown. The
        // specific catches only change the message.
        return try {
            val signedPart = signerGenerator.generate(mimeBodyPart)
            signAndWrap(signedPart)
        } catch (smimeException: SMIMEException) {
            SigningError("SMIMEException when attempting to sign message", smimeException)
        } catch (ioException: IOException) {
            SigningError("IO Exception when writing out signed content to stream", ioException)
        } catch (messagingException: MessagingException) {
            SigningError("MIME exception when writing out signed content to stream", messagingException)
        }
        catch (exception: Exception) {
            SigningError("Exception when attempting to sign message", exception)
        }
    }

    private fun validateSigningAlgorithm(s: String) {
        try {
            // The IllegalArgumentException from require is converted, so every initialization
            // failure surfaces as SignerInitializerException.
            require(DefaultSignatureAlgorithmIdentifierFinder().find(s) != null) { "Unknown signing algorithm : $s" }
        } catch (illegalArgumentException: IllegalArgumentException) {
            throw SignerInitializerException("Unable to initialize signing algorithm ", illegalArgumentException)
        }
    }

}
