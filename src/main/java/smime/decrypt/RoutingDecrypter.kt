package smime.decrypt

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.smime.SMIMEException
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.sdk.PurebredHelper
import app.di4.AppComponent
import logging.Logger
import java.io.IOException
import java.security.PrivateKey
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate

/**
 * A [Decrypter] that determines which implementation to use based on the state of the user's
 * configuration.
 * <p>
 * The "sc" module ([ScDecrypter]) handles decryption when a certificate is installed for the
 * account or when [PurebredHelper.isSmimeEnabledForAccount] is true for the account's address.
 * </p>
 * <p>
 * Otherwise the "open ssl" module ([OpenSSLDecrypter]) handles decryption.
 * </p>
 */
class RoutingDecrypter(
        val context: Context,
        val account: Account
) : Decrypter {

    private val logTag = LogTags.prefixTag("DecDelegtr")

    @Throws(SMIMEException::class, IOException::class, CertificateEncodingException::class)
    override fun decrypt(
            encryptedContent: ByteArray,
            decryptionKey: PrivateKey,
            encryptingCertificate: X509Certificate
    ): ByteArray {
        // The implementation is chosen on every call rather than at construction, so a certificate
        // installed or a setting changed later applies to the next decryption.
        return selectDecrypter().decrypt(encryptedContent, decryptionKey, encryptingCertificate)
    }

    @VisibleForTesting
    fun selectDecrypter(): Decrypter {
        // The installed-certificate check runs first. The account-address check runs only when no
        // certificate is found. OpenSSL is used only when both are false.
        return if (isCertificateInstalled()) {
            Logger.verbose(logTag, "Using SC decrypter")
            ScDecrypter()
        } else if (PurebredHelper.isSmimeEnabledForAccount(account.emailAddress)) {
            Logger.verbose(logTag, "Using SC decrypter")
            ScDecrypter()
        } else {
            OpenSSLDecrypter(context)
        }
    }

    private fun isCertificateInstalled(): Boolean {
        // The account's encryption alias (the key that decrypts its mail) is checked against the
        // user certificates stored by the certificate manager.
        val appComponent = AppComponent.getObjectGraph()
        val certificateAlias = account.smimeEncryptAlias
        return appComponent.getCertificateManager().isUserCertAvailable(certificateAlias)
    }

}
