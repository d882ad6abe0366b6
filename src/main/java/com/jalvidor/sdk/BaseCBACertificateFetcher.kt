package com.jalvidor.sdk

import android.content.Context

import com.jalvidor.account.certificate.AccountCertificateListener
import com.jalvidor.certificates.CertificateFetcher
import com.jalvidor.certificates.CertificateFetcherConstants
import com.jalvidor.common.logging.LogUtils
import com.jalvidor.data.cache.HostAuthCache
import com.jalvidor.emailcommon.provider.Account
import app.mail.store.AccountProtocolCache

/**
 * This class contains shared logic around fetching certificates.
 */
abstract class BaseCBACertificateFetcher : CertificateFetcher {

    /**
     * States of a certificate download.
     */
    enum class CertDownloadStatus {
        DOWNLOAD_NOT_STARTED,
        DOWNLOAD_IN_PROGRESS,
        DOWNLOAD_SUCCESS,
        DOWNLOAD_FAILED
    }

    /**
     * Used to track download status.
     */
    var downloadStatus = CertDownloadStatus.DOWNLOAD_NOT_STARTED

    /**
     * This uses the same instance lock as the other synchronized overrides.
     */
    @Synchronized override fun isDownloadInProgress(): Boolean =
            downloadStatus == CertDownloadStatus.DOWNLOAD_IN_PROGRESS


    /**
     * Fetches the certificate for the given account. Not implemented in this base class.
     */
    @Synchronized override fun fetchCertificate(account: Account): Int {
        TODO("Not yet implemented")
    }

    /**
     * Invalidates the account during the certificate establishment process.
     * @param accountId the account id to invalidate.
     */
    @Synchronized override fun invalidateAccount(accountId: Long) {
        // The tree's account invalidation (as AuthenticationCache.invalidateAccount): the cached entry
        // is dropped and read again from the provider, with the alias just applied.
        AccountProtocolCache.removeAccount(accountId)
    }

    /**
     * Returns true if resultCode is a terminal result that can be returned by certificate establishment
     * api calls.
     */
    @Synchronized override fun isTerminalResult(resultCode: Int) =
            resultCode == 1 || resultCode == 2

    /**
     * Stores the cert alias in the account's host auth.
     * @return true if succeeded, false otherwise.
     */
    @Synchronized override fun applyCertAlias(context: Context, account: Account, certAlias: String): Boolean {
        // An empty or whitespace-only alias is rejected before the host auth is touched, so an
        // existing alias is never overwritten with a blank one.
        if (certAlias.isBlank()) {
            LogUtils.d(CertificateFetcherConstants.TAG, "Blank certAlias.")
            return false
        }
        // This can still return null, and that case is handled by the else branch.
        val hostAuthRecv = account.getIncomingAuth(context)
        if (hostAuthRecv != null) {
            hostAuthRecv.clientCertAlias = certAlias
            try {
                // update returns the number of rows changed. Zero means no stored row matched, so
                // the cache and listener are left untouched.
                if (hostAuthRecv.update(context) > 0) {
                    LogUtils.info(CertificateFetcherConstants.TAG, "Updated host auth table with cert alias: " +
                            certAlias + " for account with id "  + account.id)
                    // The cache and listener are updated only after the database write succeeds,
                    // so neither sees an alias that was not persisted.
                    HostAuthCache.getInstance().update(hostAuthRecv)
                    AccountCertificateListener.onCertAliasApplied(account.emailAddress)
                    return true
                }
            } catch (e: UnsupportedOperationException) {
                // This exception is treated like an unsaved entry and falls through to return
                // false.
                LogUtils.e(CertificateFetcherConstants.TAG, e, "Host auth entry is not saved yet.")
            }

            // This point is reached when the update changed no rows or threw.
            LogUtils.d(CertificateFetcherConstants.TAG, "hostAuthRecv for account with id " + account.id
                    + " is not saved. Unable to update it.")
            return false
        } else {
            LogUtils.d(CertificateFetcherConstants.TAG, "Null hostauthrecv object.")
            return false
        }
    }
}
