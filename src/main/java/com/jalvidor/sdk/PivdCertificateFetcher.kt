/*
 * Fetches a client certificate from the PIVD source for an account and records it on the account.
 * Each public entry point first reloads certificateDetails from the provider, and the private
 * steps then read the key store id from that shared field, so they only work after an entry point
 * has set it. A valid cached key store entry is reused; otherwise the helper downloads it. On
 * success the private key alias found in the loaded key store is applied to the account and the
 * key store id is saved in its AuthCertInfo, while downloadStatus tracks progress and failures.
 */
package com.jalvidor.sdk

import com.jalvidor.certificates.CertificateFetcherConstants.TAG
import android.content.Context
import logging.Logger
import com.jalvidor.common.logging.LoggerFacade
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.AuthCertInfo
import java.security.KeyStoreException
import java.security.cert.CertificateException
import v.k1_2

/**
 * Fetches PIVD certificates for accounts.
 *
 */
@Suppress("RedundantVisibilityModifier")
class PivdCertificateFetcher(val context: Context, private val certificateFetcherHelper: CertificateFetcherHelper,
    private val sdkContextManager: SDKContextManager, private val certFetchDetailsProvider: AccountCertificateProvider) : BaseCBACertificateFetcher() {

    /**
     * Set at the start of fetchCertificate and refetchCertificate; reading it before either has
     * run throws because it is lateinit.
     */
    internal lateinit var certificateDetails: CertificateConfig

    val sourceType: Int
        get() = CertificateSource.CERT_SOURCE_PIVD.ordinal

    /**
     * PIVD certificate fetcher helper
     */
    fun getFetcherHelper(): CertificateFetcherHelper = certificateFetcherHelper

    /**
     * Fetch certificate for authentication. fetchCertificate has two paths
     * <b>If certificate is cached</b> the cached alias is stored in host auth,
     * otherwise calls upon #fetchFromPivd method
     *
     * @param account For which cert has to be fetched
     * @return the fetch status code
     */
    @Synchronized override fun fetchCertificate(account: Account): Int {
        certificateDetails = certFetchDetailsProvider.getCertificateCredentials(account, sourceType)
        val keyStoreId = certificateDetails.keyStoreId
        // Returns 2 on the cached path even when storeCachedCertificate finds no private key
        // alias, since that method only logs the miss.
        return if (hasCachedCertificate(keyStoreId)) {
            Logger.info(TAG, "Cached certificate available for account ${account.id}")
            storeCachedCertificate(account)

            // Certificate already present
            2
        } else {
            fetchFromPivd(account)
        }
    }

    /**
     * Unlike fetchCertificate, this skips the cache check and always downloads from PIVD.
     */
    @Synchronized
    fun refetchCertificate(account: Account) :Int{
        certificateDetails = certFetchDetailsProvider.getCertificateCredentials(account, sourceType)
        return fetchFromPivd(account)
    }

    /**
     * Renewal goes through the same path as [fetchCertificate].
     */
    @Synchronized
    fun renewCertificate(account: Account) : Int{
        // The nested call takes the same monitor, which works because JVM monitors are reentrant.
        return fetchCertificate(account)
    }

    private fun fetchFromPivd(account: Account): Int {
        downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_IN_PROGRESS
        try {
            Logger.info(TAG, "Certificate being fetched from PIVD for account with id ${account.id}")
            // Any value other than 1 from the helper is handled as a failure but still returned
            // unchanged, so callers can see codes other than 1 and -3.
            val success = getFetcherHelper().fetchPivdCertificate(certificateDetails.keyStoreId)
            // 1: certificate fetched
            if (success == 1) {
                downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_SUCCESS
                storeCachedCertificate(account)
            } else {
                handleFetchFailure(account, LanriLorSDKException(SDKStatusCode.SDK_CERT_FETCH_FAILED))
            }

            return success
        } catch (e: LanriLorSDKException) {
            handleFetchFailure(account, e)
        } catch (e: KeyStoreException) {
            handleFetchFailure(account, e)
        } catch (e: CertificateException) {
            handleFetchFailure(account, e)
        }

        // Certificate fetch failed
        return -3
    }

    /**
     * A cached certificate counts only when the SDK key store has an entry for the id and reports
     * that alias as valid; a missing entry gives false without the validity check.
     */
    private fun hasCachedCertificate(keyStoreId: String) =
        with(sdkContextManager.sdkContext.keyStore) {
            when {
                hasEntry(keyStoreId) -> isAliasValid(keyStoreId)
                else -> false
            }
        }

    @k1_2
    private fun handleFetchFailure(account: Account, e: Exception) {
        Logger.errorWithThrowable(TAG, e, "Certificate fetch failed for account ${account.id}")
        downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_FAILED
    }

    private fun storeCachedCertificate(account: Account) {
        val sdkKeyStore = sdkContextManager.sdkContext.keyStore

        val keyStore = sdkKeyStore.loadKeyStore(certificateDetails.keyStoreId)
        val alias = KeyStoreUtils.findPrivateKeyAlias(keyStore)

        // Only when the loaded key store has a private key entry are the alias applied, the
        // account invalidated and the key store id saved.
        if (alias != null) {
            applyCertAlias(context, account, alias)
            invalidateAccount(account.id)

            saveAuthCertInfo(account.id, certificateDetails)
        } else {
            Logger.error(TAG, "Unable to get KeyStore from SDKKeyStore using the keystore id ${certificateDetails.keyStoreId}")
        }
    }

    private fun saveAuthCertInfo(accountId: Long, certificateDetails: CertificateConfig) {
        // When no AuthCertInfo is stored for the account, nothing is saved and only a message is
        // logged.
        val authCertInfo = AuthCertInfo.restoreForAccount(context, accountId) ?: run {
            LoggerFacade.logFormatted(TAG, "Null AuthCertInfo for the account with id $accountId.")
            return
        }

        authCertInfo.keyStoreId = certificateDetails.keyStoreId

        Logger.info(TAG, "Saving Auth cert info after download for account with id $accountId.")
        authCertInfo.save(context)
    }
}
