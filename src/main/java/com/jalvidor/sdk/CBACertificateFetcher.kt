/*
 * Fetches a client certificate through CertificateFetcherHelper, using the alias, issuer and token
 * in fetchDetails. It skips the download when the key store already holds a valid entry under that
 * alias. A fetch moves downloadStatus from not started to in progress, then to success or failure.
 * Either outcome notifies the registered callbacks under the shared lock, and a success also
 * points the managed account's incoming host auth at the first alias of the loaded key store.
 * renewCertificate wraps fetchCertificate in a sync window check, and a callback added after a
 * fetch has ended is answered at once with the final result.
 */
package com.jalvidor.sdk

import android.content.Context
import android.support.annotation.WorkerThread
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.jalvidor.common.logging.LogTag
import com.jalvidor.common.logging.LogUtils
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.utility.SSLUtils
import com.jalvidor.exchange.eas.EasConnectionCache
import com.jalvidor.injection.ObjectGraphController
import com.jalvidor.unified.providers.MailAppProvider
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.cert.CertificateException
import javax.inject.Inject

/**
 * Provides a thread safe implementation to fetch a new certificate from the CBA
 */
class CBACertificateFetcher @Inject constructor(val context: Context,
                                                val certificateFetcherHelper: CertificateFetcherHelper,
                                                val sdkContextManager: SDKContextManager) {

    private val logTag = LogTag.getLogTag() + "/CBACertFetcher"
    /**
     * Must carry alias, issuer and issuer token before fetchCertificate does any work; a null in
     * any of them makes it return false.
     */
    var fetchDetails: CertificateFetchDetails? = null
    /**
     * Once set to success or failed it stays so until another fetch starts, and
     * addFetchStatusCallback uses that final value to answer late callbacks.
     */
    var downloadStatus = CertDownloadStatus.DOWNLOAD_NOT_STARTED
    /**
     * Guards fetchStatusCallbacks and the status changes that trigger notifications.
     */
    private val lock = Any()
    private val fetchStatusCallbacks: ArrayList<FetchStatusCallback> = ArrayList()

    /**
     * Fetch a new certificate from the CBA.
     *
     * @return 'true' if the certificate is already in the key store or the certificate fetch was successful
     * otherwise 'false'.
     */
    @WorkerThread
    @Synchronized
    fun fetchCertificate(): Boolean {
        val certificateAlias = fetchDetails?.certificateAlias
        val certificateIssuer = fetchDetails?.certificateIssuer
        val certificateIssuerToken = fetchDetails?.certificateIssuerToken
        // A missing detail or a fetch already marked in progress returns false without touching
        // the status or the callbacks.
        if (certificateAlias == null ||
                certificateIssuer == null ||
                certificateIssuerToken == null ||
                downloadStatus == CertDownloadStatus.DOWNLOAD_IN_PROGRESS) {
            return false
        }

        // A valid alias already present counts as success but leaves downloadStatus unchanged and
        // notifies no callback.
        if (isCertificateInKeyStore(certificateAlias)) {
            return true
        }

        // Set before the network call so that isDownloadInProgress and addFetchStatusCallback
        // treat the fetch as running.
        downloadStatus = CertDownloadStatus.DOWNLOAD_IN_PROGRESS
        var completionSucceeded = false
        try {
            LogUtils.info(logTag, "NetworkRequest: Certificate being fetched for : " + certificateAlias)
            val fetchResult = certificateFetcherHelper.fetchCertificateResult(context,
                    certificateAlias,
                    certificateIssuer,
                    certificateIssuerToken)
            if (fetchResult != null && fetchResult.isSuccess()) { // fetchResult might be null
                onFetchSuccess()
                completionSucceeded = true
            } else {
                // A null or unsuccessful result goes through the same failure path as a thrown SDK
                // exception.
                onFetchFailed(LanriLorSDKException(SDKStatusCode.SDK_CERT_FETCH_FAILED))
            }
        } catch (exception: LanriLorSDKException) {
            onFetchFailed(exception)
        }
        // True only after onFetchSuccess ran; exceptions other than LanriLorSDKException are not
        // caught here.
        return completionSucceeded
    }

    /**
     * Begin the renewal process of the CBA certificate.
     * This will only be performed if the fetch details are complete and the account's sync window
     * setting is 1 or 2.
     */
    @WorkerThread
    @Synchronized
    fun renewCertificate(): Boolean {
        val accountSettings = ObjectGraphController.getObjectGraph().mdmConfig.legacyAccountSettings
        // Example: syncWindowDays 2 with complete details returns fetchCertificate's result, 7
        // returns false, and 1 with incomplete details also ends in false.
        when (accountSettings.syncWindowDays) {
            1, 2 -> if (fetchDetails?.isComplete() == true) {
                LogUtils.info(logTag, "renewing Certificate...")
                val success = fetchCertificate()

                return success
            }
            else -> return false
        }
        return false
    }

    @Synchronized
    fun isDownloadInProgress(): Boolean {
        return downloadStatus == CertDownloadStatus.DOWNLOAD_IN_PROGRESS
    }

    /**
     * Tracks the status of a certificate fetch within the CBA
     */
    enum class CertDownloadStatus {
        DOWNLOAD_NOT_STARTED,
        DOWNLOAD_IN_PROGRESS,
        DOWNLOAD_SUCCESS,
        DOWNLOAD_FAILED
    }

    fun addFetchStatusCallback(fetchStatusCallback: FetchStatusCallback) {
        // A fetch that has not finished queues the callback for notifyStatusCallbacks, while a
        // finished one invokes it at once; for example, DOWNLOAD_FAILED gives
        // onFetchStatusChanged(false, alias).
        synchronized(lock, {
            if(downloadStatus == CertDownloadStatus.DOWNLOAD_IN_PROGRESS ||
                    downloadStatus == CertDownloadStatus.DOWNLOAD_NOT_STARTED) {
                fetchStatusCallbacks.add(fetchStatusCallback)
            } else {
                fetchStatusCallback.onFetchStatusChanged(downloadStatus == CertDownloadStatus.DOWNLOAD_SUCCESS,
                        fetchDetails?.certificateAlias)
            }
        })
    }

    fun removeFetchStatusCallback(fetchStatusCallback: FetchStatusCallback) {
        synchronized(lock, {
            fetchStatusCallbacks.remove(fetchStatusCallback)
        })
    }

    private fun onFetchSuccess() {
        LogUtils.info(logTag, "Certificate fetch successful")

        // The status change and the notification share one locked block, so a callback added at
        // the same time is either in the list when it is walked or sees the final status.
        synchronized(lock, {
            downloadStatus = CertDownloadStatus.DOWNLOAD_SUCCESS
            notifyStatusCallbacks(success = true)
        })

        // The host auth update needs a provider, a managed account and a restored Account; if any
        // of them is null the method ends here, after callbacks were already told of success.
        val mailAppProvider = MailAppProvider.getInstance() ?: return
        val activeAccount = mailAppProvider.getManagedAccount() ?: return
        val account: Account? = Account.restoreAccountWithId(
                context,
                activeAccount.getId())

        if (account != null) {
            val sdkContext = sdkContextManager.sdkContext
            val newKeyStore = sdkContext.keyStore
            try {
                // The loaded store must be non-null; KeyStoreException and CertificateException
                // are logged, and other exceptions propagate out of fetchCertificate.
                val keyStore: KeyStore = newKeyStore.loadKeyStore("AccountAuthenticationCertificateId")!!

                updateHostAuth(account, keyStore)
            } catch (e: Exception) {
                when(e) {
                    is KeyStoreException, is CertificateException -> {
                        LogUtils.error(logTag, e, "Unable to update host auth after certificate fetch for accountId %d", account.id)
                    }
                    else -> {
                        throw e
                    }
                }
            }
        }
    }

    private fun updateHostAuth(account: Account, keyStore: KeyStore) {
        try {
            val incomingHostAuth = account.getIncomingAuth(context)
            if (incomingHostAuth != null) {
                val certificateAliases = keyStore.aliases()
                // Takes the first alias in the store's enumeration as the client cert alias and
                // persists it with account.save.
                val alias = certificateAliases.nextElement()
                incomingHostAuth.clientCertAlias = alias
                account.save(context)

                // Reset cached connections and key managers for this host auth
                if (incomingHostAuth.isEasConnection()) {
                    val connectionCache = EasConnectionCache.getInstance()
                    connectionCache.removeConnection(incomingHostAuth)
                    SSLUtils.KeyChainKeyManager.resetCache()
                }
            }
        } catch (e: KeyStoreException) {
            LogUtils.error(logTag, e, "A KeyStoreException has occurred")
        }
    }

    private fun onFetchFailed(exception: LanriLorSDKException) {
        LogUtils.error(logTag, "Certificate fetch failed : Cause : " + exception.message)
        synchronized(lock, {
            downloadStatus = CertDownloadStatus.DOWNLOAD_FAILED
            notifyStatusCallbacks(false)
        })
    }

    /**
     * Called only while holding lock, which keeps iteration over fetchStatusCallbacks apart from
     * add and remove.
     */
    private fun notifyStatusCallbacks(success: Boolean) {
        for(callback in fetchStatusCallbacks) {
            callback.onFetchStatusChanged(success, fetchDetails?.certificateAlias)
        }
    }

    /**
     * Needs both the alias to be present and isAliasValid to pass; an entry that fails either
     * check leads fetchCertificate to download again.
     */
    private fun isCertificateInKeyStore(certificateAlias: String): Boolean {
        val sdkContext = sdkContextManager.sdkContext

        if (!sdkContext.keyStore.hasAlias(certificateAlias)) {
            return false
        }

        return sdkContextManager.sdkContext.keyStore.isAliasValid(certificateAlias)
    }

    interface FetchStatusCallback {
        fun onFetchStatusChanged(success: Boolean, certificateAlias: String?)
    }
}
