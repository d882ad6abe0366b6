/*
 * Gets an account's client certificate alias from the purebred helper and writes it to the
 * account's host auth. fetchCertificate returns 3 or 4 when an alias was found (accessible or
 * not), 5 when a SecurityException denies access to purebred, and -3 when no alias comes back;
 * isSuccessStatus treats 3 and 4 as success. renewCertificate runs the same fetch only for some
 * sync windows.
 */
package com.jalvidor.sdk

import android.content.Context
import app.di4.AppComponent
import logging.Logger
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import v.k1_2
import v.l1_2

@Suppress("RedundantVisibilityModifier")
class PurebredCertificateFetcher(val context: Context) : BaseCBACertificateFetcher() {

    val logTag: String = LogTags.prefixTag("CBAPubrdCrtFetchr")

    val sourceType: Int
        get() = CertificateSource.CERT_SOURCE_PUREBRED.ordinal

    @k1_2
    fun getPurebredStore(): PurebredHelper {
        // Looked up from the app component on every call rather than kept in a field.
        return AppComponent.getInstance().purebredHelper()
    }



    /**
     * Fetch certificate with purebred when certificate source is purebred and notifies with given certificate alias
     *
     * @return the fetch status code
     */
    @Synchronized
    @l1_2
    override fun fetchCertificate(account: Account): Int {
        downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_IN_PROGRESS
        val purebredStore = getPurebredStore()
        val alias: String?
        try {
            alias = purebredStore.getClientCertAlias(account)
        } catch (e: SecurityException) {
            Logger.errorWithThrowable(logTag, e, "Boxer has no access to purebred")
            downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_FAILED
            // No access to purebred
            return 5
        }
        // Certificate fetch failed unless an alias is found
        var success = -3
        Logger.info(logTag, "Certificate being fetched for alias: ${alias}")

        // A found alias sets DOWNLOAD_SUCCESS and is applied to the account even when
        // canAccessAlias is false, which only changes the returned code to 4.
        if (alias != null) {
            downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_SUCCESS
            // 3: alias accessible, 4: alias not accessible
            success = if (purebredStore.canAccessAlias(alias)) 3 else 4
            onAliasFetched(account, alias)
        } else {
            Logger.error(logTag, "authentication certificate alias is null")
            downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_FAILED
        }
        return success
    }

    @k1_2
    private fun onAliasFetched(account: Account, alias: String) {
        Logger.info(logTag, "Certificate fetch successful")
        downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_SUCCESS
        //Update the host auth with the certificate alias
        if (!applyCertAlias(context, account, alias)) {
            Logger.error(logTag, "host auth table update failed")
        }
    }

    fun isSuccessStatus(status: Int): Boolean {
        return status == 3 || status == 4
    }

    fun onAccountDeleted(accountId: Long) {
    }

    @Synchronized
    @l1_2
    fun renewCertificate(account: Account) : Int {
        val serverConfig = AppComponent.getInstance().serverConfigs().getServerConfig(account.emailAddressValue)
        val syncWindow = serverConfig?.syncWindow
        // By Kotlin precedence this reads as (not null and 1) or 2 or 4, so renewal runs only for
        // sync windows 1, 2 and 4; a missing server config or any other value returns 0 without
        // fetching.
        return if (syncWindow != null && syncWindow == 1 || syncWindow == 2
            || syncWindow == 4
        ) {
            Logger.info(
                logTag, "renewing Certificate..."
            )
            val success = fetchCertificate(account)
            // Code 5 means purebred access was denied, so the account's certificates are reset.
            if (success == 5) {
                PurebredHelper.resetAccountCerts(context, account.id)
            }
            success
        }
        else 0
    }
}
