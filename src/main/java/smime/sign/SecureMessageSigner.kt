package smime.sign

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.UnrecoverableException
import com.jalvidor.email.smime.SmimeSigner as OpenSslBasedSigner
import com.jalvidor.email.smime.PolicyAlgorithms
import com.jalvidor.emailcommon.mail.BodyPart
import com.jalvidor.emailcommon.mail.CertificateValidationException
import com.jalvidor.emailcommon.mail.Message
import com.jalvidor.emailcommon.mail.MessagingException
import com.jalvidor.emailcommon.mail.Multipart
import app.mail.rfc822.MimeMultipart
import app.mail.rfc822.MimePart
import smime.SmimeUtil
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * Sign a message using the SMIME message signer
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
internal class SecureMessageSigner @JvmOverloads @Throws(CertificateValidationException::class) constructor(val accountId: Long,
                                                       val context: Context,
                                                       val cryptoUtil: SmimeUtil = SmimeUtil(context),
                                                       val openSslBasedSigner: OpenSslBasedSigner = OpenSslBasedSigner(context, accountId)
) : SmimeSigner {

    /**
     * Sign the message stored in the given file and return it as a [Message] with the signature attached
     *
     * @param messageFile file containing the message to sign
     * @param signingKey private key to use for signing
     * @param signingCertificate certificate corresponding to signing key to include in output
     * @param additionalCertsToIncludeInSignature additional certificates (not used by this signer)
     *
     * @return A [Message] that has been signed.
     */
    override fun sign(messageFile: File,
                      signingKey: PrivateKey,
                      signingCertificate: X509Certificate,
                      digesName: PolicyAlgorithms.SigningAlgorithm?,
                      additionalCertsToIncludeInSignature: List<X509Certificate>): Message {


        // This message object is the one returned; it keeps the headers read from the file, and
        // only its body is replaced in attachSignature.
        val message = cryptoUtil.loadMessage(messageFile)

        val unsignedPart = cryptoUtil.toBodyPart(message)

        // The signature is computed over exactly these bytes, so the part attached beside it is
        // rebuilt below from the same file by the same call.
        val unsignedBytes = cryptoUtil.getPartBytes(unsignedPart)


        // A null algorithm is passed through unchanged.
        val signedBytes = openSslBasedSigner.sign(accountId, unsignedBytes, digesName)

        // the attached part is built afresh from the file, not reused from the bytes above
        val updatedBodyPart = cryptoUtil.toBodyPart(cryptoUtil.loadMessage(messageFile))

        attachSignature(message, updatedBodyPart, signedBytes)

        return message
    }

    /**
     * Find the signature part in the multipart body of the signed message
     *
     * @param mimePart the signed message
     */
    @Throws(MessagingException::class)
    fun findSignaturePart(mimePart: MimePart): BodyPart {
        // A body that is not a Multipart skips the search and ends in the exception below.
        val multipart = mimePart.body as? Multipart

        if (multipart != null) {

            var i = 0
            val partCount = multipart.count

            while (i < partCount) {

                val part = multipart.getBodyPart(i)

                // Null parts are skipped and the first signature part found is returned; any other
                // parts of the signed output are dropped.
                if (part != null && cryptoUtil.isSignaturePart(part)) {
                    return part
                }

                ++i

            }
        }

        throw UnrecoverableException("Signing returned a body with no signature")
    }



    @Throws(UnrecoverableException::class)
    fun attachSignature(message: Message, bodyPart: BodyPart, signedBytes: ByteArray?) {
        try {
            val signedMessage = MimePart(ByteArrayInputStream(signedBytes), false)
            val signaturePart = findSignaturePart(signedMessage)
            // The new body reuses the signed output's content type, so its multipart type and
            // parameters carry over to the rebuilt message.
            val multipartMessageBody = MimeMultipart(signedMessage.contentType)

            // Order matters: multipart/signed puts the signed content first and the signature
            // second.
            multipartMessageBody.addBodyPart(bodyPart)
            multipartMessageBody.addBodyPart(signaturePart)
            message.setBody(multipartMessageBody)
        } catch (messagingException: MessagingException) {
            // Both checked failures surface as UnrecoverableException, so callers only need to
            // handle that type.
            throw UnrecoverableException("Should never happen", messagingException)
        } catch (e: IOException) {
            throw UnrecoverableException("Should never happen", e)
        }

    }

}
