/*
 * Signs a message file with SpongyCastle through an SmimeController and returns a MimePart parsed
 * from the same file, with its body replaced by the signed body. sign creates a controller and
 * hands off to signFile, which serializes the file's message as a body part and passes those bytes
 * to runSigner. runSigner maps the policy algorithm to a digest name and runs the signer.
 * unwrapSignResult turns the SigningResult into a Body or throws UnrecoverableException,
 * validating the parsed output on success. The file is read twice, once to sign and once in
 * createMessageWithBody, so it must stay unchanged and readable until signing returns.
 */
package smime.sign

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.UnrecoverableException
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.smime.PolicyAlgorithms
import com.jalvidor.emailcommon.mail.Body
import com.jalvidor.emailcommon.mail.MessagingException
import com.vmware.spongycastle.smime.signer.SignerInitializerException
import app.smime.SmimeController
import app.logging11.LogRedactor
import logging.Logger
import app.mail.rfc822.MimeMultipart
import app.mail.rfc822.MimePart
import app.smime2.SigningError
import app.smime2.SigningFailed
import app.smime2.SigningResult
import app.smime2.SigningSuccess
import smime.SmimeUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Arrays

/**
 * Sign emails that will be sent using SpongyCastle
 */

internal class SpongyCastleSigner(val context: Context) : SmimeSigner {

    private val logTag= LogTags.prefixTag("SCSigner")
    /**
     * These four strings are the digest names digestName hands to the controller; tests read them
     * directly.
     */
    @VisibleForTesting
    val sha1Name = "SHA1"
    @VisibleForTesting
    val sha256Name = "SHA256"
    @VisibleForTesting
    val sha384Name = "SHA384"
    @VisibleForTesting
    val sha512Name = "SHA512"


    /**
     * Sign the message in the given file and return it as a signed [MimePart]
     *
     * @param fileContainingMessageToSign file containing bytes of data to sign
     * @param signingKey private key to use for signing
     * @param signingCertificate certificate corresponding to signing key to include in output
     * @param plaintextHash hashing algorithm used for signature
     * @param additionalCertsToIncludeInSignature additional certificates to include in output
     *
     * @return A [MimePart] that has been signed.
     */
    override fun sign(fileContainingMessageToSign: File,
                      signingKey: PrivateKey,
                      signingCertificate: X509Certificate,
                      plaintextHash: PolicyAlgorithms.SigningAlgorithm?,
                      additionalCertsToIncludeInSignature: List<X509Certificate>): MimePart {

        // A new controller is made for each call; signFile takes one as a parameter so a caller
        // can supply its own.
        val smimeManager = SmimeController()
        return signFile(fileContainingMessageToSign, smimeManager, signingKey, signingCertificate, additionalCertsToIncludeInSignature, plaintextHash)
    }

    /**
     * The defaults only apply to direct callers; sign always passes both the certificate list and
     * the algorithm.
     */
    @VisibleForTesting
    @Throws(IOException::class, MessagingException::class, UnrecoverableException::class)
    fun signFile(fileContainingMessageToSign: File,
                 smimeManager: SmimeController,
                 signingKey: PrivateKey,
                 signingCertificate: X509Certificate,
                 additionalCertsToIncludeInSignature: List<X509Certificate> = listOf(),
                 digestName: PolicyAlgorithms.SigningAlgorithm? = null): MimePart {


        // The stream is closed when this block exits, including when signing throws.
        FileInputStream(fileContainingMessageToSign).use { initialFileStream ->

            // re-serialize the message as a body part before signing it
            val additionalStream = SmimeUtil(context).run { getPartBytes(toBodyPart(MimePart(initialFileStream))) }


            ByteArrayInputStream(additionalStream).use { simpleOutStream ->

                val signResult = runSigner(smimeManager, simpleOutStream, signingKey, signingCertificate, additionalCertsToIncludeInSignature, digestName)

                // Any failed or erroring result throws here, so createMessageWithBody only ever
                // receives a body that passed validateSignedContent.
                val signedPart = unwrapSignResult(signResult)

                // The headers come from a fresh parse of the original file, not from the signer's
                // output.
                return createMessageWithBody(fileContainingMessageToSign, signedPart)
            }

        }
    }


    /**
     * Run the smime signing using the given controller
     */
    @Throws(UnrecoverableException::class)
    fun runSigner(smimeManager: SmimeController,
                  stream: ByteArrayInputStream,
                  signingKey: PrivateKey,
                  signingCertificate: X509Certificate,
                  additionalCertificates: List<X509Certificate>,
                  digestName: PolicyAlgorithms.SigningAlgorithm?): SigningResult {

        try {

            val digestNameText = digestName(digestName)

            // Signing failures come back as a SigningResult value, not as exceptions, and are
            // handled by unwrapSignResult.
            return smimeManager.signWithOptions(stream, signingKey, signingCertificate, additionalCertificates, digestNameText).sign()
        } catch (e: SignerInitializerException) {
            // Only initializer failures are wrapped here; any other exception from the controller
            // propagates unchanged.
            throw UnrecoverableException("Exception initializing Spongycastle signer", e)
        }

    }


    /**
     * Convert the signing algorithm to the digest name used by SpongyCastle
     *
     * @param digestPrivateKey digesting algorithm.
     * @return text digesting algorithm name used by SpongyCastle to identify hash function
     */
    @VisibleForTesting
    fun digestName(digestPrivateKey: PolicyAlgorithms.SigningAlgorithm?): String? {
        // For example SHA_384 returns "SHA384", while a null algorithm skips the when and returns
        // null, which runSigner passes on as is.
        if (digestPrivateKey != null) {
            // This when is a statement, so an enum value not listed here also falls through to the
            // null return.
            when (digestPrivateKey) {
                PolicyAlgorithms.SigningAlgorithm.SHA_1 -> return sha1Name
                PolicyAlgorithms.SigningAlgorithm.SHA_256 -> return sha256Name
                PolicyAlgorithms.SigningAlgorithm.SHA_384 -> return sha384Name
                PolicyAlgorithms.SigningAlgorithm.SHA_512 -> return sha512Name
            }
        }
        return null
    }

    fun unwrapSignResult(signResult: SigningResult): Body {

        Logger.verbose(logTag, "About to attempt signing")

        // The else branch throws for any SigningResult that is none of the three handled types.
        when (val result = signResult) {

            is SigningSuccess -> return parseSignedBody(result)

            is SigningFailed -> {
                Logger.error(logTag, "Signing failed " + result.failureMessage)
                // The same failure text is logged and used as the exception message.
                throw UnrecoverableException(result.failureMessage)
            }

            is SigningError -> {
                Logger.errorWithThrowable(logTag, result.actualException, "Signing failed with exception " + result.exceptionMessage)
                // The original exception is kept as the cause so its stack trace is not lost.
                throw UnrecoverableException(result.exceptionMessage, result.actualException)
            }

            else -> {
                throw NoWhenBranchMatchedException()
            }
        }

    }

    /**
     * From the result of a signing extract out the body of the signed content.
     *
     * @param signedSuccess the result stream returned by the API
     * @return the body of the signed message
     */
    @Throws(UnrecoverableException::class)
    fun parseSignedBody(signedSuccess: SigningSuccess): Body {
        Logger.info(logTag, "Signing using SC successful")

        // The signed content stream is closed when this block ends, after parsing and validation.
        signedSuccess.signedContent.use { initialInStream ->

            val signedContent =  MimePart(initialInStream)

            // Logging happens before validation so content that fails a check still shows up in
            // the verbose log.
            logSignedContent(signedContent)

            validateSignedContent(signedContent)

            // The non-null assertion cannot fail here because checkBodyNotEmpty already threw on a
            // null body.
            return signedContent.body!!
        }

    }

    /**
     * Errors while serializing for the log are caught and logged, so a logging problem never
     * aborts signing.
     */
    fun logSignedContent(signedContent: MimePart) {

        try {
            // The bytes are passed through LogRedactor before being written to the verbose log.
            Logger.verbose(logTag, "signed content : %s", LogRedactor.maskIfSensitive(Arrays.toString(SmimeUtil(context).getMessageBytes(signedContent))))

        } catch (e: IOException) {
            Logger.verboseWithThrowable(logTag, e, "failed to print signed content")
        } catch (e: MessagingException) {
            Logger.verboseWithThrowable(logTag, e, "failed to print signed content")
        }

    }

    /**
     * Checks run in order and stop at the first one that throws, so an empty body is never
     * searched for a signature part.
     */
    fun validateSignedContent(signedContent: MimePart) {

        checkIsSmimeMessage(signedContent)

        checkBodyNotEmpty(signedContent)

        val body = signedContent.body

        checkSignaturePartPresent(body)
    }

    @Throws(UnrecoverableException::class)
    fun checkIsSmimeMessage(signedContent: MimePart) {

        if (!signedContent.isSmimeMessage()) {
            // The rejected content is logged, masked, before throwing to help diagnose what the
            // signer returned.
            Logger.verbose(logTag, "Actual content : %s", LogRedactor.maskIfSensitive(Arrays.toString(SmimeUtil(context).getMessageBytes(signedContent))))

            throw UnrecoverableException("Signed content returned was not a SMIME message")
        }
    }

    fun checkBodyNotEmpty(signedContent: MimePart) {

        if (signedContent.body == null) {
            throw UnrecoverableException("Body of signed content null!")
        }

        // The whole body is written into memory only to measure its length; zero bytes counts as
        // empty.
        val out = ByteArrayOutputStream()

        val body = signedContent.body

        body.writeTo(out)

        if (out.toByteArray().size == 0) {
            throw UnrecoverableException("Body of signed content empty")
        }
    }

    fun checkSignaturePartPresent(body: Body) {
        // Only a MimeMultipart passes; any other body type, including another Multipart
        // implementation, throws below.
        val multiPartBody = body as? MimeMultipart

        if (multiPartBody != null) {
            val cryptoUtil = SmimeUtil(context)
            var foundSignaturePart = false
            // The scan stops at the first signature part; for parts [text, signature] it finds a
            // match at index 1.
            for (i in 0 until multiPartBody.count) {
                if (cryptoUtil.isSignaturePart(multiPartBody.getBodyPart(i))) {
                    foundSignaturePart = true
                    break
                }
            }

            if (!foundSignaturePart) {
                throw UnrecoverableException("Signed content did not contain signature part")
            }

        } else {
            throw UnrecoverableException("body in signed content was not a multipart as expected"
                    + "but was " + body)
        }
    }

    /**
     * Load the message from the file and replace its body
     */
    fun createMessageWithBody(fileContainingMessageToSign: File, body: Body): MimePart {

        // The file is opened again from its start with a separate stream, independent of the one
        // used for signing.
        FileInputStream(fileContainingMessageToSign).use { initialFileIn ->

            val messageWithNewBody = MimePart(initialFileIn)

            // Only the body is swapped; everything else parsed from the file is left as read.
            messageWithNewBody.body = body
            return messageWithNewBody
        }
    }

}
