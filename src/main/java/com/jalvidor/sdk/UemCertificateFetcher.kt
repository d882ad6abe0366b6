/*
 * Fetches a certificate for an email account from the UEM source and applies its private key alias
 * to the account. Each public entry point first loads the account's CertificateConfig into the
 * shared certificateDetails field. installCertificate, saveAuthCertInfo and fetchCertificate then
 * read that field, so fetchCertificate must not run before it is set. fetchForAccount reuses a
 * valid keystore entry when one exists, returns -4 when the details are incomplete, and otherwise
 * downloads. refetchCertificate always downloads. All three entry points are synchronized on the
 * instance, so one call cannot replace certificateDetails while another call is running.
 */
package com.jalvidor.sdk

import com.jalvidor.certificates.CertificateFetcherConstants.TAG
import android.content.Context
import annotation2.Keep2
import app.logging11.Logger2
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.AuthCertInfo
import java.security.KeyStoreException
import java.security.cert.CertificateException

class UemCertificateFetcher(
        private val context: Context,
        val certificateFetcherHelper: CertificateFetcherHelper,
        private val sdkContextManager: SDKContextManager,
        private val certificateFetchDetailsProvider: AccountCertificateProvider) : BaseCBACertificateFetcher() {

    /**
     * Set by fetchForAccount and refetchCertificate; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var certificateDetails: CertificateConfig

    @Keep2
    fun failWithMessage(message: String): Int {
        Logger2.error(TAG, message)
        // -4 is what fetchForAccount returns for incomplete certificate details.
        return -4
    }

    @Keep2
    fun onFetchFailed(account: Account, e: Exception) {
        Logger2.errorWithThrowable(TAG, e, "Certificate fetch failed for account ${account.id}")
        // Records the failure in downloadStatus after logging the throwable with the account id.
        downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_FAILED
    }

    private fun hasValidCertificate(keyStoreId: String): Boolean {
        // A missing entry returns false without checking whether the alias is valid.
        if (!sdkContextManager.sdkContext.keyStore.hasEntry(keyStoreId))
            return false

        return sdkContextManager.sdkContext.keyStore.isAliasValid(keyStoreId)
    }

    /**
     * Finds the private key alias from the SDKKeyStore and stores it locally
     */
    private fun installCertificate(account: Account) {
        with(sdkContextManager.sdkContext.keyStore) {
            val sdkKeyStore = loadKeyStore(certificateDetails.keyStoreId)
            val privateKeyAlias = KeyStoreUtils.findPrivateKeyAlias(sdkKeyStore)

            // Without a private key alias, this returns before any of the account updates below
            // are made.
            if (privateKeyAlias == null) {
                Logger2.error(TAG, "Unable to get KeyStore from SDKKeyStore using the keystore id ${certificateDetails.keyStoreId}")
                return
            }

            // The order is: apply the alias, then invalidate the account by id, then persist the
            // issuer, issuer token and keystore id.
            applyCertAlias(context, account, privateKeyAlias)
            invalidateAccount(account.id)
            saveAuthCertInfo(account.id, certificateDetails)
        }
    }

    private fun saveAuthCertInfo(id: Long, details: CertificateConfig) {
        val authCertInfo: AuthCertInfo? = AuthCertInfo.restoreForAccount(context, id)

        // An account with no stored AuthCertInfo gets nothing saved; only a wtf log is written.
        if (authCertInfo == null) {
            Logger2.logWtf(TAG, "Null AuthCertInfo for the account with id $id.")
            return
        }

        authCertInfo.issuer = details.certificateIssuer
        authCertInfo.issuerToken = details.certificateIssuerToken
        authCertInfo.keyStoreId = details.keyStoreId

        Logger2.info(TAG, "Saving Auth cert info after download for account with id $id.")
        authCertInfo.save(context)
    }

    @Synchronized
    fun fetchForAccount(account: Account) : Int {
        certificateDetails = certificateFetchDetailsProvider.getCertificateCredentials(account, getCertSource())
        val keyStoreId = certificateDetails.keyStoreId

        return when {
            // Returns 2 when an existing valid keystore entry is installed instead of downloading.
            hasValidCertificate(keyStoreId) -> {
                Logger2.info(TAG, "Valid certificate available for account with id ${account.id}")
                installCertificate(account)
                2
            }

            !certificateDetails.isComplete -> failWithMessage("Certificate for account ${account.id} not ready to be fetched.")

            else -> return fetchCertificate(account)
        }
    }

    @Synchronized
    fun refetchCertificate(account: Account) : Int {
        certificateDetails = certificateFetchDetailsProvider.getCertificateCredentials(account, getCertSource())
        // Skips the keystore check and downloads using freshly loaded details.
        return fetchCertificate(account)
    }

    /**
     * The monitor is reentrant, so the nested synchronized call to fetchForAccount does not block.
     */
    @Synchronized
    fun retryFetch(account: Account): Int = fetchForAccount(account)

    override fun fetchCertificate(account: Account): Int {
        // Replaced by success or failed once the helper returns or throws one of the caught
        // exceptions.
        downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_IN_PROGRESS

        return try {
            Logger2.info(TAG, "Certificate being fetched from UEM for account with id ${account.id}")

            certificateFetcherHelper.fetchCertificateForAccount(
                    certificateDetails.keyStoreId,
                    certificateDetails.certificateIssuer,
                    certificateDetails.certificateIssuerToken,
                    account.emailAddressValue
                    ).also { outcome ->
                        when {
                            // The helper's outcome is returned unchanged through also. Only 1
                            // installs the certificate. Any other value is logged as
                            // SDK_CERT_FETCH_FAILED but is still returned as is.
                            outcome == 1 -> {
                                downloadStatus = BaseCBACertificateFetcher.CertDownloadStatus.DOWNLOAD_SUCCESS
                                installCertificate(account)
                            }
                            else -> onFetchFailed(account, LanriLorSDKException(SDKStatusCode.SDK_CERT_FETCH_FAILED))
                        }
                    }
        } catch (e: LanriLorSDKException) {
            // Each caught exception marks the download failed and maps to -3.
            onFetchFailed(account, e)
            -3
        } catch (ke: KeyStoreException) {
            onFetchFailed(account, ke)
            -3
        } catch (ce: CertificateException) {
            onFetchFailed(account, ce)
            -3
        }
    }

    /**
     * This ordinal is passed to getCertificateCredentials as the certificate source.
     */
    fun getCertSource() = CertificateSource.CERT_SOURCE_UEM.ordinal
}
