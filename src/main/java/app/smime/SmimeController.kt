/*
 * Lazily creates and caches one S/MIME decrypter and one signer per controller instance. Both
 * methods are synchronized on the instance, so concurrent first calls build only one object. After
 * the first call, later calls return the cached object and ignore their new arguments.
 */
package app.smime

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.vmware.spongycastle.smime.decrypt.DecrypterInitializerException
import app.cms.recipient.DecryptionSource
import app.cms.recipient.SmimeDecrypter
import app.smime2.DefaultSmimeSigner
import app.smime2.SmimeSigner
import java.io.InputStream
import java.security.PrivateKey
import java.security.cert.X509Certificate

class SmimeController {

    @VisibleForTesting
    lateinit var smimeDecrypter: DecryptionSource

    @VisibleForTesting
    lateinit var smimeSigner: SmimeSigner

    @Throws(DecrypterInitializerException::class)
    @WorkerThread
    @Synchronized
    fun decrypt(
            toDecrypt: InputStream,
            decryptionKey: PrivateKey,
            encryptingCertificate: X509Certificate
    ): DecryptionSource {
        // For example, decrypt(streamA, ...) followed by decrypt(streamB, ...) returns the
        // decrypter built over streamA both times.
        if (!::smimeDecrypter.isInitialized) {
            smimeDecrypter = SmimeDecrypter(toDecrypt, decryptionKey, encryptingCertificate)
        }
        return smimeDecrypter
    }

    @JvmOverloads
    @WorkerThread
    @Synchronized
    fun signWithOptions(
        toSign: InputStream,
        signingKey: PrivateKey,
        signingCertificate: X509Certificate,
        additionalCerts: List<X509Certificate> = listOf(),
        sigHash: String? = null
    ): SmimeSigner {
        if (!::smimeSigner.isInitialized) {
            smimeSigner = DefaultSmimeSigner(toSign, signingKey, signingCertificate, additionalCerts, sigHash)
        }

        return smimeSigner
    }
}
