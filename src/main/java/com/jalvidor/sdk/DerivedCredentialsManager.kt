package com.jalvidor.sdk

import androidx.annotation.WorkerThread
import app.logging11.Logger2
import com.lanrilor.sdk.context.SDKContext

/**
 * Refreshes the derived-credentials (PIV-D) S/MIME certificates of an account: each of the signing
 * and encryption aliases the SDK key store lacks (or holds no valid entry for) is fetched again from
 * the derived-credentials source through [CertificateFetcherHelper.fetchPivdCertificate], which
 * stores it in the key store and tells the notifier how it went.
 */
class DerivedCredentialsManager {

    private val fetcherHelper by lazy { CertificateFetcherHelper() }

    /** Blocks on each fetch: not for the main thread (SmimeCertificateUtils runs it on a task). */
    @WorkerThread
    fun refreshDerivedCredentials(accountId: Long, emailAddress: String?, sdkContext: SDKContext) {
        val keyStore = sdkContext.keyStore
        for (alias in listOf(SIGNING_ALIAS, ENCRYPTION_ALIAS)) {
            if (!keyStore.isAliasValid(alias)) {
                val result = fetcherHelper.fetchPivdCertificate(alias)
                Logger2.info(CertificateFetcherHelper.TAG,
                        "Derived credential %s of account %d refreshed: result %d", alias, accountId, result)
            }
        }
    }

    companion object {
        /** The key store aliases of the S/MIME certificates (as SmimeCertificateUtils checks them). */
        const val SIGNING_ALIAS = "smimeSigningCertAlias"
        const val ENCRYPTION_ALIAS = "smimeEncryptionCertAlias"
    }
}
