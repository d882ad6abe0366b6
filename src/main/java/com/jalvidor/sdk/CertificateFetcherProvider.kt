/*
 * Picks and caches the certificate fetcher that matches an account's certificate source. The
 * source comes from AccountCertificateProvider. Purebred and PIVD sources get their own fetchers,
 * and any other source gets the UEM fetcher. Each handler instance keeps one fetcher per source.
 */
package com.jalvidor.sdk

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.jalvidor.emailcommon.provider.Account

class CertificateFetcherProvider(private val context: Context,
                                 private val certificateFetcherHelper: CertificateFetcherHelper,
                                 private val sdkContextManager: SDKContextManager,
                                 private val certFetchDetailsProvider: AccountCertificateProvider) {

    @VisibleForTesting
    val fetcherCache = mutableMapOf<CertificateSource, BaseCBACertificateFetcher>()

    @Synchronized
    @WorkerThread
    fun getFetcher(account: Account) : BaseCBACertificateFetcher {
        val certSrc = certFetchDetailsProvider.getCertificateSource(account)
        val cachedFetcher = fetcherCache[certSrc]

        if (cachedFetcher != null) {
            return cachedFetcher
        }

        // The else branch also covers any source added later, which falls back to the UEM fetcher.
        val selectedFetcher = when (certSrc) {
            CertificateSource.CERT_SOURCE_PUREBRED -> PurebredCertificateFetcher(context)
            CertificateSource.CERT_SOURCE_PIVD -> PivdCertificateFetcher(context, certificateFetcherHelper, sdkContextManager, certFetchDetailsProvider)
            else -> UemCertificateFetcher(context, certificateFetcherHelper, sdkContextManager, certFetchDetailsProvider)
        }

        fetcherCache[certSrc] = selectedFetcher
        return selectedFetcher
    }
}
