/*
 * Decrypts an S/MIME enveloped message with one private key. The constructor parses the input
 * stream into an SMIMEEnveloped and wraps parse failures in DecrypterInitializerException, so a
 * constructed object always holds a parsed message. decrypt asks RecipientFinder for the recipient
 * entry that matches the certificate and hands it to decryptWithRecipient, which unwraps the
 * content with the key. Each outcome is a DecryptionResult: success with a stream, DecryptionError
 * with the caught exception, or DecryptionFailed with only a message.
 */
package app.cms.recipient

import app.logging3.LogRegistry
import com.vmware.spongycastle.smime.decrypt.DecrypterInitializerException
import java.io.InputStream
import java.security.PrivateKey
import java.security.cert.X509Certificate
import javax.mail.MessagingException
import javax.mail.internet.MimeMessage
import org.spongycastle.cms.CMSException
import org.spongycastle.cms.RecipientInformation
import org.spongycastle.cms.jcajce.JceKeyTransEnvelopedRecipient
import org.spongycastle.mail.smime.SMIMEEnveloped

/**
 * Default [DecryptionSource] implementation that uses Bouncy Castle.
 */
class SmimeDecrypter @Throws(DecrypterInitializerException::class) constructor(
        val contentToDecrypt: InputStream,
        val decryptionKey: PrivateKey,
        val encryptingCertificate: X509Certificate,
        val recipientFinder: RecipientFinder = RecipientFinder()
    ): DecryptionSource {

    private val logTag = LogRegistry.qualifyTag("DefSMDec")

    private val smimeMessage: SMIMEEnveloped

    init {
        try {
            LogRegistry.delegate?.debugWithThrowable(logTag, "Attempting to initialize decrypter", null)
            smimeMessage = SMIMEEnveloped(MimeMessage(null, contentToDecrypt))
            LogRegistry.delegate?.debugWithThrowable(logTag, "initialized decrypter", null)
        } catch (e: MessagingException) {
            throw DecrypterInitializerException("Error parsing contentToDecrypt into a Mime or SMIME Message", e)
        } catch (e: CMSException) {
            throw DecrypterInitializerException("Error parsing contentToDecrypt into an SMIME message", e )
        }
    }

    override fun decrypt(): DecryptionResult {
        LogRegistry.delegate?.verboseWithThrowable(logTag,
            "Begin attempt to decrypt message using cert with serial number${encryptingCertificate.serialNumber}", null)

        try {
            smimeMessage.recipientInfos?.let {
                recipientFinder.findRecipient(it, encryptingCertificate)?.let {
                   // This return leaves decrypt itself, because let is inline, so a found
                   // recipient skips both log lines below.
                   return decryptWithRecipient(it)
                }
                LogRegistry.delegate?.warnWithThrowable(logTag, "Was unable to find a matching recipient info", null)

            }

            // Reached both when recipientInfos is null and after the no-match warning, so both
            // cases log this and end in DecryptionFailed.
            LogRegistry.delegate?.errorWithThrowable(logTag, "SMIME message did not contain any recipient info", null)

        } catch (e: Exception) {
            // Also catches non-CMS exceptions thrown out of decryptWithRecipient.
            return DecryptionError("Exception when attempting to decrypt ", e)
        }

        return DecryptionFailed("Decryption failed for some unknown reason")
    }

    fun decryptWithRecipient(recipient: RecipientInformation): DecryptionResult {
        LogRegistry.delegate?.infoWithThrowable(logTag, "Found a matching recipient, begin attempt to decrypt", null)

        val transRecipient = JceKeyTransEnvelopedRecipient(decryptionKey)
        try {
            // Only CMSException is caught here; other exceptions propagate to the caller, and
            // decrypt turns them into DecryptionError.
            recipient.getContent(transRecipient)?.let {
                LogRegistry.delegate?.verboseWithThrowable(logTag, "Decryption was successful", null)
                // The decrypted bytes are already in memory; inputStream only wraps that array.
                return DecryptionSuccess(it.inputStream())
            }

        } catch (e: CMSException) {
            return DecryptionError("Exception when attempting to decrypt using matched recipient", e)
        }

        LogRegistry.delegate?.warnWithThrowable(logTag, "Decryption failed despite having found a matching recipient", null)
        return DecryptionFailed("Decryption using matched recipient failed for some unknown reason")

    }
}
