/*
 * Answers a WebView client-certificate request from the SDK key store, fetching the certificate
 * first when the stored one is missing or invalid. handleClientCertRequest starts authenticate
 * with one retry allowed. authenticate asks hasValidCertificate, which resolves the alias through
 * getKeyStoreId from the account matched by emailAddress. If the certificate is valid, the key
 * store goes to CertAuthUtils.proceedWithKeyStore; otherwise fetchCertificate runs and
 * authenticate is tried again. Results are posted to the inherited stateLiveData: Loading and
 * Success during a fetch, Error on failures. Account lookups use runBlocking on
 * computationDispatcher, so each one holds the calling thread until it finishes.
 */
package auth.cert

import android.app.Activity
import android.webkit.ClientCertRequest
import app.certificate.CertAuthUtils
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.storage.SDKKeyStoreUtils
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.sdk.AccountCertificateProvider
import com.jalvidor.sdk.CertificateFetcherProvider
import com.jalvidor.sdk.SDKContextManager
import dagger.Lazy
import java.security.KeyStoreException
import java.security.cert.CertificateException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.logging11.LogRedactor
import app.logging11.Logger2
import v.j1_2

/**
 * Common flow handling for certificate based authentication.
 */
class CommonCBACertificateHandler(
    private val activity: Activity,
    private val sdkContextManager: Lazy<SDKContextManager>,
    private val cbaCertificateFetcherFactory: CertificateFetcherProvider,
    private val certificateFetchDetailsProvider: AccountCertificateProvider,
    private val emailAddress: String,
    private val computationDispatcher: CoroutineDispatcher = Dispatchers.Default
) : CbaCertificateHandler() {

    companion object {
        private const val LOG_TAG = "CommonCBACertHandler"
    }

    @j1_2
    override fun handleClientCertRequest(request: ClientCertRequest) {
        Logger2.info(LOG_TAG, "Handling certificate based modern authentication with certificate from SDKKeyStore.")
        // Passing true allows one fetch-and-retry pass when no valid certificate is stored.
        authenticate(request, true)
    }

    /**
     * Resolves the alias and key store again rather than reusing the ones hasValidCertificate
     * found. A missing key store and every caught exception post Error.
     */
    private fun authenticateWithKeyStore(request: ClientCertRequest) {
        val keyStoreId = getKeyStoreId()

        // A blank or null alias only logs here and posts no state.
        if (!keyStoreId.isNullOrBlank()) {

            val context: SDKContext = sdkContextManager.get().sdkContext
            val sdkKeyStore = context.keyStore
            try {
                // The account's certificate alias is also the key store id; a null result means
                // nothing is stored under it.
                val authenticationKeyStore = SDKKeyStoreUtils().getKeyStore(keyStoreId)

                if (authenticationKeyStore == null) {
                    Logger2.info(LOG_TAG, "Key store not found for authentication")
                    stateLiveData.postValue(CertificateState.Error)
                    return
                }

                CertAuthUtils.proceedWithKeyStore(authenticationKeyStore, request)
            } catch (e: CertificateException) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Certificate error in getting authentication certificate KeyStore from SDKKeyStore.")
                stateLiveData.postValue(CertificateState.Error)
            } catch (e: KeyStoreException) {
                Logger2.errorWithThrowable(LOG_TAG, e, "KeyStore error in getting authentication certificate KeyStore from SDKKeyStore.")
                stateLiveData.postValue(CertificateState.Error)
            } catch (e: Exception) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Unexpected error in getting authentication certificate KeyStore from SDKKeyStore.")
                stateLiveData.postValue(CertificateState.Error)
            }

        } else {
            Logger2.error(LOG_TAG, "keyStoreId is null or blank. Returning false from authenticate")
        }
    }

    private fun fetchCertificate() {
        // Blocks until the fetch finishes, so the retry in authenticate checks the key store after
        // the fetch.
        runBlocking(computationDispatcher) {
            stateLiveData.postValue(CertificateState.Loading)
            try {
                val account = Account.findByEmailAddress(activity.applicationContext, emailAddress)
                        ?: throw AccountNotFoundException()
                val certFetcher = cbaCertificateFetcherFactory.getFetcher(account)
                certFetcher.fetchCertificate(account)
                // Success is posted only after fetchCertificate returns without throwing.
                stateLiveData.postValue(CertificateState.Success)
            } catch (notFoundException: AccountNotFoundException) {
                Logger2.warn(LOG_TAG, "Account not found with email address ${LogRedactor.redactEmail(emailAddress)}")
                stateLiveData.postValue(CertificateState.Error)
            } catch (e: Exception) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Missing user certificate. Unexpected exception while fetching certificate")
                stateLiveData.postValue(CertificateState.Error)
            }
        }
    }

    /**
     * Returns the alias from certificateFetchDetailsProvider, or null when no account matches
     * emailAddress.
     */
    private fun getKeyStoreId(): String? {
        return runBlocking(computationDispatcher) {
            val account = Account.findByEmailAddress(activity.applicationContext, emailAddress)
            if (account != null) {
                certificateFetchDetailsProvider.getCertificateAlias(account)
            } else {
                Logger2.error(LOG_TAG, "Couldn't restore account using email.")
                null
            }
        }
    }

    private fun hasValidCertificate(): Boolean {
        val keyStoreId = getKeyStoreId()
        if (!keyStoreId.isNullOrBlank()) {

            val context: SDKContext = sdkContextManager.get().sdkContext
            val sdkKeyStore = context.keyStore

            try {
                val authenticationKeyStore = SDKKeyStoreUtils().getKeyStore(keyStoreId)
                // Both checks must pass. For example, a key store that is found but whose alias
                // the SDK key store reports invalid gives false, which triggers a fetch.
                return authenticationKeyStore != null && sdkKeyStore.isAliasValid(keyStoreId)
            } catch (e: CertificateException) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Error in getting authentication certificate KeyStore from SDKKeyStore.")
            } catch (e: KeyStoreException) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Error in getting authentication certificate KeyStore from SDKKeyStore.")
            }
        } else {
            Logger2.error(LOG_TAG, "keyStoreId is null or blank. Returning false from hasValidCertificate")
        }
        // A blank alias and both caught exceptions all end here with false.
        return false
    }

    /**
     * isFetchRequired limits the recursion to two passes. Pass one (true) fetches and recurses
     * with false. If pass two still finds no valid certificate, it fetches again and then posts
     * Error.
     */
    private fun authenticate(request: ClientCertRequest, isFetchRequired: Boolean) {
        if (hasValidCertificate()) {
            authenticateWithKeyStore(request)
        } else {
            Logger2.info(LOG_TAG, "Missing user certificate. Fetching the required certificates")
            // Discards anything fetchCertificate throws so the retry decision below still runs.
            runCatching {
                fetchCertificate()
            }

            // Retry once after fetching; the second pass reports the failure.
            if (isFetchRequired) {
                authenticate(request, false)
            } else {
                Logger2.info(LOG_TAG, "Missing user certificate. Fetching certificate failed")
                stateLiveData.postValue(CertificateState.Error)
            }
        }
    }

    /**
     * Private marker that separates a missing account from other fetch failures.
     */
    private class AccountNotFoundException : Exception()
}
