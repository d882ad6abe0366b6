/*
 * Decrypts S/MIME content with SmimeController. The input bytes are wrapped in a stream and passed
 * with the key and certificate. handleScResult then evaluates the returned DecryptionSource:
 * success yields the fully read decrypted bytes, and failures or errors become SMIMEException with
 * status 53. Initialization failures of the decrypter are also rethrown as SMIMEException.
 */
package smime.decrypt

import androidx.annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.smime.SMIMEException
import com.vmware.spongycastle.smime.decrypt.DecrypterInitializerException
import app.logging11.LogRedactor
import logging.Logger
import app.smime.SmimeController
import app.cms.recipient.DecryptionError
import app.cms.recipient.DecryptionFailed
import app.cms.recipient.DecryptionSource
import app.cms.recipient.DecryptionSuccess
import java.io.ByteArrayInputStream
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * This will decrypt using the methods defined by the "sc" module.
 */
class ScDecrypter : Decrypter {

    private val logTag = LogTags.prefixTag("ScDecrypter")

    override fun decrypt(
            encryptedContent: ByteArray,
            decryptionKey: PrivateKey,
            encryptingCertificate: X509Certificate
    ): ByteArray {
        // A new SmimeController is created for each call, so no decryption state is shared between
        // calls.
        return decryptWithProvider(encryptedContent, decryptionKey, encryptingCertificate, SmimeController())
    }

    @Throws(SMIMEException::class)
    private fun decryptWithProvider(
            encryptedContent: ByteArray,
            decryptionKey: PrivateKey,
            recipientCertificate: X509Certificate,
            scDecrypter: SmimeController
    ): ByteArray {
        // use closes the input stream even when decryption or result handling throws.
        return ByteArrayInputStream(encryptedContent).use {
            try {
                // The DecryptionSource returned here is only evaluated by handleScResult's call to
                // decrypt(), so its exceptions surface there.
                handleScResult(scDecrypter.decrypt(it, decryptionKey, recipientCertificate))
            } catch (decrypterException: DecrypterInitializerException) {
                throw SMIMEException("Error initializing the decrypter", decrypterException, 53)
            }
        }
    }

    /**
     * Handler for the result of the "sc" module's decryption mechanism.
     */
    @VisibleForTesting
    @Throws(SMIMEException::class)
    fun handleScResult(scDecrypter: DecryptionSource): ByteArray {
        Logger.verbose(logTag, "About to attempt SMIME decryption using APIs from sc module")
        val result = scDecrypter.decrypt()
        Logger.verbose(logTag, "Decryption from sc module completed. Result : $result")
        // Both non-success outcomes map to status 53, and only DecryptionError keeps the
        // underlying exception as the cause.
        return when (result) {
            is DecryptionSuccess -> readDecryptedStream(result)
            is DecryptionFailed -> throw SMIMEException(result.failureMessage, 53)
            is DecryptionError -> throw SMIMEException(result.exceptionMessage, result.actualException, 53)
        }
    }

    private fun readDecryptedStream(result: DecryptionSuccess): ByteArray {
        // readBytes loads the whole decrypted content into memory, and use closes the stream
        // afterwards.
        return result.decryptedContent.use {
            val contents = it.readBytes()
            Logger.verbose(logTag, "Actual decrypted contents : ${contents.toString(Charsets.UTF_8).let { LogRedactor.maskIfSensitive(it) }}")
            contents
        }
    }

}
