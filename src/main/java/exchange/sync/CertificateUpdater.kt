package exchange.sync

import account.policy.AccountManager2
import android.content.Context
import android.security.KeyChainException
import annotation2.Annotated
import annotation2.Keep2
import app.archive.AccountKeyStoreCache
import app.logging11.Logger2
import com.lanrilor.sdk.context.SDKContext
import com.jalvidor.certificate.ExpiredStatus
import com.jalvidor.certificate.ExpiryChecker
import com.jalvidor.certificate.NotExpiredStatus
import com.jalvidor.certificate.RenewalDueStatus
import com.jalvidor.common.logging.LogTag
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import com.jalvidor.sdk.AccountCertificateProvider
import com.jalvidor.sdk.CertificateFetcherProvider
import com.jalvidor.sdk.PurebredHelper
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Checks an account's client authentication certificate and fetches a new one when needed. All
 * public methods synchronize on this singleton, so only one check or fetch runs at a time across
 * them.
 */
@Singleton
class CertificateUpdater @Inject constructor() {

    @Inject
    lateinit var mdmConfig: AccountManager2

    @Inject
    lateinit var cbaCertificateFetcherFactory: CertificateFetcherProvider

    @Inject
    lateinit var certificateFetchDetailsProvider: AccountCertificateProvider

    private val logTag = LogTag.getLogTag() + "/CertUpdater"

    /**
     * Helper method that will compare the expiry date using [ExpiryChecker]. Returns the
     * certificate fetching result if the certificate requires a fetch. Returns 2 if no fetch
     * was needed and -3 if a certificate is already being fetched.
     *
     * @param x509Certificate The certificate to be used for comparing the expiry dates.
     *
     * @return Result of the certificate fetching.
     *
     * @throws CertificateException Thrown if certificate has expired.
     */
    @Keep2
    @Annotated
    @Synchronized
    @Throws(CertificateException::class)
    fun updateCertificate(account: Account, x509Certificate: X509Certificate): Int {
        Logger2.info(logTag, "Expiry date:" + x509Certificate.notAfter)

        val checker = ExpiryChecker()
        val certFetchDetail = certificateFetchDetailsProvider.getCertificateSource(account)
        val state = checker.checkCertificateBySource(x509Certificate, certFetchDetail)
        Logger2.info(logTag, "ExpirationState: $state")
        // Every state other than NotExpiredStatus goes on to the fetch below.
        if (state === NotExpiredStatus.INSTANCE) {
            // Certificate is not yet expired, so no need to perform a fetch.
            return 2
        }

        val certFetch = cbaCertificateFetcherFactory.getFetcher(account)
        // When this is true, no fetch starts here. The -3 that comes back is not a fetch result.
        if (certFetch.isDownloadInProgress()) {
            Logger2.info(logTag, "Already fetching certificate ${account.id}")
            return -3
        }

        Logger2.info(logTag, "Force fetching new auth cert for account with id ${account.id}")
        val result = certFetch.fetchCertificate(account)

        // A failed fetch is any result other than 1. It throws only when the certificate has
        // already expired. When renewal is merely due, it logs a warning and still returns the
        // result.
        if (state === ExpiredStatus.INSTANCE && result != 1) {
            // No certificate for you.
            Logger2.error(logTag, "Force fetching new auth cert failed for account " +
                    "with id ${account.id}")
            throw CertificateException("The authentication certificate has expired.")
        } else if (state === RenewalDueStatus.INSTANCE && result != 1) {
            Logger2.warn(logTag, "Failed to fetch a new certificate when the old " +
                    "one is about to expire.")
        }
        return result
    }

    /**
     * Determines whether certificate update is needed at this time. Certificate update is needed
     * when the sync window setting of the account's server config is 1 or 2 but the account is
     * not yet enabled with certificate based authentication.
     *
     * @param account The account that this operation applies to.
     *
     * @return true if certificate based update is needed.
     */
    @Synchronized
    fun isCertificateUpdateNeeded(account: Account): Boolean {
        // If the address has no server config, no update is needed.
        val serverConfig = mdmConfig.getServerConfig(account.emailAddress) ?: return false
        val cbaSetting = serverConfig.syncWindow
        val needUpdate = (cbaSetting == 1)
                || (cbaSetting == 2)
        // An update is needed only when syncWindow is 1 or 2 and CBA is not yet enabled for the
        // address.
        return needUpdate && !PurebredHelper.isCbaEnabledForAccount(account.emailAddress)
    }

    /**
     * Performs an expiry check and certificate update (if necessary).
     *
     * @param context The application context.
     * @param account The account to perform the operation on.
     * @param hostAuth The host auth credentials.
     * @param sdkContext The sdk context associated with the account.
     *
     * @return true if the certificate update resulted in a certificate with a different alias.
     */
    @Annotated
    @Synchronized
    fun checkForExpiry(context: Context, account: Account, hostAuth: HostAuth,
                       sdkContext: SDKContext): Boolean {
        try {
            // With no alias there is no certificate to check, so nothing is cached or fetched.
            if (hostAuth.clientCertAlias.isNullOrBlank()) {
                Logger2.info(logTag, "certificateAlias is not set")
                return false
            }

            // The key store is cached first because the chain on the next line is read through the
            // same cache.
            AccountKeyStoreCache.cacheKeyStore(sdkContext, account)
            val certificateChain = AccountKeyStoreCache.getCertificateChain(context,
                    account, hostAuth)
            if (certificateChain.size == 0) {
                Logger2.error(logTag, "certificateChain is empty.")
                return false
            }

            // Alias before the update, to compare with the alias after it.
            val originalAlias = hostAuth.clientCertAlias
            // Only the first certificate in the chain is checked. Only a result of 1 can lead to
            // true; every other result falls through to false.
            if (updateCertificate(account, certificateChain[0]!!) == 1) {
                val updatedAlias = hostAuth.clientCertAlias
                // Aliases are compared by value. If the alias is unchanged, the same certificate
                // came back, so this reports false.
                if (updatedAlias == originalAlias) {
                    Logger2.warn(logTag, "Fetched the same certificate again.")
                    return false
                } else {
                    Logger2.info(logTag, "Updated the client alias in the host auth instance.")
                    return true
                }
            }

        } catch (err: KeyChainException) {
             Logger2.errorWithThrowable(logTag, err, "checkForExpiry failed.")
        } catch (err: CertificateException) {
             Logger2.errorWithThrowable(logTag, err, "checkForExpiry failed.")
        }

        return false
    }

}
