/*
 * Fetches S/MIME certificates for a set of configurations and installs those not yet recorded as
 * installed, keeping that record in SmimePreferenceStorage. updateSmimeCertificates drives the
 * flow. For each configuration it gathers (alias, thumbprint) pairs, either from the escrow
 * gateway response or from the issuer or key-usage alias. It skips pairs already recorded, fetches
 * the rest by source, and hands each successful one to downloadCertificate. That path ends in
 * processCertificate, which installs per account through CertificateInstallTask or, for a CA
 * certificate of the SDK credentials profile, for every configured account through
 * CertificateInstaller, followed by a trust-state reset.
 */
package com.jalvidor.sdk

import android.content.Context
import annotation2.Annotated
import annotation2.Keep2
import com.lanrilor.net.escrowgateway.SMIMECertRequestViaEscrowGateway
import com.lanrilor.sdk.context.SDKContext
import com.jalvidor.certificate.X509CertificateVerifierFactory
import com.jalvidor.email.smime.storage.CertificateManager
import com.jalvidor.emailcommon.provider.Account
import javax.inject.Inject
import app.logging11.Logger2
import account.policy.SyncSettings
import account.policy.getAccountAddresses
import smime.SmimePreferenceStorage
import app.trust.RevocationChecker
import com.jalvidor.certificate.SmimeCertificateVerifier

/**
 * Downloads the S/MIME certificates of the given configurations and installs them for their accounts.
 * */
class CertificateDownloader2 @Inject constructor() {
    /**
     * Every collaborator is field-injected into lateinit properties. Injection must happen before
     * any method here runs, because reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var context: Context
    @Inject
    internal lateinit var certificateFetcherHelper: CertificateFetcherHelper
    @Inject
    internal lateinit var sdkContextManager: dagger.Lazy<SDKContextManager>
    @Inject
    internal lateinit var certificateManager: CertificateManager
    /**
     * Used only by refreshTrustState, to decide whether the network status is queried after a CA
     * install.
     */
    @Inject
    internal lateinit var trustEvaluator: RevocationChecker
    @Inject
    internal lateinit var x509CertificateVerifierFactory: X509CertificateVerifierFactory
    /**
     * Supplies the installed-certificate set that updateSmimeCertificates reads and saves, and is
     * also handed to each escrow fetcher.
     */
    @Inject
    internal lateinit var smimePreferenceStorage: SmimePreferenceStorage

    /**
     * Builds a new SmimeEscrowCertFetcher per call from the configuration's settings alias. A null
     * response makes updateSmimeCertificates skip that configuration.
     */
    @Keep2
    fun requestEscrowCertificate(smimeCertificateConfiguration: SmimeCertificateConfiguration): SMIMECertRequestViaEscrowGateway.Response? {
        val smimeEscrowCertFetcher = SmimeEscrowCertFetcher(context, smimeCertificateConfiguration.smimeSettingsAlias, smimePreferenceStorage)
        return smimeEscrowCertFetcher.fetchCertificates()
    }

    /**
     * A certificate of the SDK credentials profile that verifies as a CA certificate is installed
     * for all accounts of the configuration; any other certificate is installed per account.
     * */
    private fun processCertificate(smimeCertificateConfiguration: SmimeCertificateConfiguration,
                                   sdkContext: SDKContext,
                                   certificatePrivateKeyAlias: String,
                                   signingAccountEmailAddress: String) {
        if( smimeCertificateConfiguration.isPartOfSDKCredentialsProfile ) {
            val verificationResult = verifyCertificateAsCa(certificatePrivateKeyAlias, sdkContext, getAccountIdByEmail(signingAccountEmailAddress))
            // A null result, meaning no leaf certificate under the key or no verifier, counts the
            // same as untrusted and falls back to the per-account install.
            if (verificationResult != null && verificationResult.isTrusted) {
                Logger2.info("NewCrtDwnloadr", "Uploaded SDK certificate is ca cert!")
                downloadForAllAccounts(smimeCertificateConfiguration, sdkContext, certificatePrivateKeyAlias)
            } else {
                installCertificateForAccounts(smimeCertificateConfiguration, sdkContext, certificatePrivateKeyAlias, signingAccountEmailAddress)

            }
        } else {
            installCertificateForAccounts(smimeCertificateConfiguration, sdkContext, certificatePrivateKeyAlias, signingAccountEmailAddress)
        }
    }

    /**
     * For each configured address it resolves the account id, which is -1 when no account matches,
     * and runs a CertificateInstaller with the alias. Trust state is refreshed once, after the
     * loop.
     */
    private fun downloadForAllAccounts(smimeCertificateConfiguration: SmimeCertificateConfiguration,
                                       sdkContext: SDKContext,
                                       certificatePrivateKeyAlias: String) {
        Logger2.info("NewCrtDwnloadr", "Uploaded SDK certificate is ca cert!")
        for (accountEmail in smimeCertificateConfiguration.emails) {
            val accountId = getAccountIdByEmail(accountEmail.toString())
            val certificateInstaller = CertificateInstaller(context, accountId, certificatePrivateKeyAlias, certificatePrivateKeyAlias, true)
            certificateInstaller.execute(sdkContext)
        }
        refreshTrustState()
    }

    /**
     * @return the alias of the signing or encryption certificate for the given
     * [certificateKeyUsageAlias] ("Signing" or "Encryption"), or null for a blank or other value.
     * */
    private fun getCertAliasKey(certificateKeyUsageAlias: String?): String? {
        if (certificateKeyUsageAlias == null || certificateKeyUsageAlias.isBlank())
            return null

        // The comparisons are exact and case-sensitive. For example, "Encryption" yields
        // "smimeEncryptionCertAlias", while "encryption" or "Sign" yields null, and
        // updateSmimeCertificates then skips the configuration.
        if (certificateKeyUsageAlias == "Signing")
            return "smimeSigningCertAlias"

        return if (certificateKeyUsageAlias == "Encryption")
            "smimeEncryptionCertAlias"
        else
            null
    }

    /**
     * @return the id of the account with the e-mail address [accountEmail], or -1 if there is none.
     * */
    private fun getAccountIdByEmail(accountEmail: String): Long {
        val account = Account.findByEmailAddress(context, accountEmail)
        // Callers pass -1 on to the install tasks and the CA verifier without checking it.
        return if (account != null) account.id else -1
    }


    /**
     * The key looked up is whatever processCertificate received: the escrow thumbprint or the
     * certificate alias. It returns null when the key store holds no leaf certificate for it or
     * the factory gives no verifier; otherwise it verifies the certificate in the CA category for
     * the account.
     */
    private fun verifyCertificateAsCa(thumbprint: String, sdkContext: SDKContext, accountId: Long): SmimeCertificateVerifier.VerificationResult? {
        val keyStore = sdkContext.keyStore
        val cert = keyStore.getLeafCertificate(thumbprint) ?: return null
        val certificateVerifier = x509CertificateVerifierFactory.createVerifier(cert, X509CertificateVerifierFactory.CertificateCategory.CATEGORY_CA_CERTIFICATE, accountId, null) ?: return null
        return certificateVerifier.verify()
    }

    /**
     * The escrow gateway source keys the certificate by thumbprint, and every other source by
     * alias. For non-escrow sources, updateSmimeCertificates builds the pair as (alias, alias), so
     * both branches pass the same string.
     */
    @Keep2
    fun downloadCertificate(smimeCertificateConfiguration: SmimeCertificateConfiguration,
                            sdkContext: SDKContext,
                            certThumbprint: String,
                            firstAccountEmail: String,
                            certAlias: String) {

        if (smimeCertificateConfiguration.certificateSourceId == CertificateSource.CERT_SOURCE_EG.ordinal) {
            processCertificate(smimeCertificateConfiguration, sdkContext, certThumbprint, firstAccountEmail)
        } else {
            processCertificate(smimeCertificateConfiguration, sdkContext, certAlias, firstAccountEmail)
        }
    }

    @Keep2
    fun installCertificateForAccounts(smimeCertificateConfiguration: SmimeCertificateConfiguration,
                                      sdkContext: SDKContext,
                                      certAlias: String,
                                      firstAccountEmail: String) {

        // With a single configured address, the given firstAccountEmail is used; with more than
        // one, it is ignored and every address in the set gets its own task.
        if (smimeCertificateConfiguration.emails.size > 1) { // one CertificateInstallTask instance per account
            for (accountEmail in smimeCertificateConfiguration.emails) {
                val accountId = getAccountIdByEmail(accountEmail.toString())
                val certificateInstallTask = CertificateInstallTask(context, accountId, accountEmail.toString(), certAlias, null, true)
                certificateInstallTask.execute(sdkContext)
            }
        } else { // single CertificateInstallTask instance for the current account
            val accountId = getAccountIdByEmail(firstAccountEmail)
            val certificateInstallTask = CertificateInstallTask(context, accountId, firstAccountEmail, certAlias, null, true)
            certificateInstallTask.execute(sdkContext)
        }
    }

    /**
     * Consults only the set loaded at the start of the current update run, plus the entries that
     * run has added.
     */
    private fun isCertificateInstalled(certInfo: CertAliasAccountConfig, installedCertsInfo: InstalledCertInfoSet): Boolean {
        return installedCertsInfo.contains(certInfo)
    }

    /**
     * Clears every stored trust status first. The network status is queried only when account
     * settings exist and revocation checking is enabled for them.
     */
    private fun refreshTrustState() {
        certificateManager.resetAllTrustStatus()
        var settings: SyncSettings? = null
        val accountEmailAddresses = getAccountAddresses()
        if (accountEmailAddresses != null) {
            settings = accountEmailAddresses
        }
        if (settings != null && trustEvaluator.isEnabledFor(settings)) {
            trustEvaluator.getNetworkStatus(context)
        }
    }

    /**
     * Returns the number of certificates whose fetch status was 1 in this run. The installed set
     * is read once, grows in memory as certificates succeed, and reaches storage only through the
     * single save after the loop.
     */
    @Annotated
    fun updateSmimeCertificates(sdkContext: SDKContext,
                                smimeCertificateConfigurationsSet: Set<SmimeCertificateConfiguration>): Int {
        var numberOfNewCertificatesDownloaded = 0
        val installedCertInfoSet = smimePreferenceStorage.getInstalledCertInfoSet()

        Logger2.info("NewCrtDwnloadr", "updateSMIMECertificates started.")

        for (smimeCertificateConfiguration in smimeCertificateConfigurationsSet) {
            // Reset list
            val aliasThumbprintPairsList = ArrayList<Pair<String, String>>()
            // Escrow gateway source: the signing, encryption and archived lists add their (alias,
            // thumbprint) pairs in that order, and a null list adds nothing.
            if (smimeCertificateConfiguration.certificateSourceId == CertificateSource.CERT_SOURCE_EG.ordinal) {
                val escrowCertificateResponse = requestEscrowCertificate(smimeCertificateConfiguration)
                    ?: continue
                val privateCertInfoList = escrowCertificateResponse.signing
                privateCertInfoList?.let { certInfo ->
                    val aliasThumbprintPairs = certInfo.map { pair ->
                        Pair(pair.alias, pair.thumbPrint)
                    }
                    aliasThumbprintPairsList.addAll(aliasThumbprintPairs)
                }
                val userCertInfoList = escrowCertificateResponse.encryption
                userCertInfoList?.let { certInfo ->
                    val aliasThumbprintPairs = certInfo.map { pair ->
                        Pair(pair.alias, pair.thumbPrint)
                    }
                    aliasThumbprintPairsList.addAll(aliasThumbprintPairs)
                }
                val adminCertInfoList = escrowCertificateResponse.archived
                adminCertInfoList?.let { certInfo ->
                    val aliasThumbprintPairs = certInfo.map { pair ->
                        Pair(pair.alias, pair.thumbPrint)
                    }
                    aliasThumbprintPairsList.addAll(aliasThumbprintPairs)
                }
                if (aliasThumbprintPairsList.isEmpty()) {
                    //Skip this iteration, if the alias list is empty
                    continue
                }
            }
            //Get first email address from emails list
            val firstAddress = smimeCertificateConfiguration.emails.iterator().next().toString()

            // Non-escrow source: the configured issuer alias is used, or, when it is blank, the
            // key-usage mapping. If both are blank the configuration is skipped. For example, a
            // blank issuer alias with key usage "Signing" adds the pair ("smimeSigningCertAlias",
            // "smimeSigningCertAlias").
            if (smimeCertificateConfiguration.certificateSourceId != CertificateSource.CERT_SOURCE_EG.ordinal) {
                var issuerAlias: String? = smimeCertificateConfiguration.issuerAlias
                if (issuerAlias == null || issuerAlias.isBlank()) {
                    issuerAlias = getCertAliasKey(smimeCertificateConfiguration.keyUsageAlias)
                    if (issuerAlias == null || issuerAlias.isBlank()) {
                        continue
                    }
                }
                aliasThumbprintPairsList.add(Pair(issuerAlias, issuerAlias))
            }

            // Each pair is checked against the installed set by its thumbprint together with the
            // configuration's address set. Only pairs not found are fetched.
            for (aliasThumbprintPair in aliasThumbprintPairsList) {
                val certAlias: String = aliasThumbprintPair.first
                val thumbprint: String = aliasThumbprintPair.second
                val certAliasAccountConfig = CertAliasAccountConfig(thumbprint, smimeCertificateConfiguration.emails)
                val isCertificateInstalled = isCertificateInstalled(certAliasAccountConfig, installedCertInfoSet)
                if (isCertificateInstalled) {
                    Logger2.debug("NewCrtDwnloadr", "isCertificateDownloaded is true for %s", thumbprint)
                } else {
                    Logger2.debug("NewCrtDwnloadr", "isCertificateDownloaded is NOT true for %s", thumbprint)
                    // 1 marks a successfully fetched certificate
                    val status: Int
                    when {
                        // Escrow certificates already arrived in the gateway response, so they
                        // count as fetched without calling fetchCertificateBySource.
                        smimeCertificateConfiguration.certificateSourceId == CertificateSource.CERT_SOURCE_EG.ordinal -> {
                            status = 1
                        }
                        // This branch passes no issuer aliases and the literal source id 1, which
                        // fetchCertificateBySource compares against the enum ordinals.
                        smimeCertificateConfiguration.certificateSourceId == CertificateSource.CERT_SOURCE_PIVD.ordinal -> {
                            Logger2.info("NewCrtDwnloadr", "Downloading cert with alias $certAlias.")
                            status = fetchCertificateBySource(null, null, certAlias,
                                    1, firstAddress)
                        }
                        else -> {
                            Logger2.info("NewCrtDwnloadr", "Downloading cert with alias $certAlias.")
                            // This branch passes the configuration's raw issuerAlias, not the
                            // key-usage fallback chosen above, and the literal source id 0.
                            status = fetchCertificateBySource(smimeCertificateConfiguration.issuerAlias,
                                    smimeCertificateConfiguration.issuerTokenAlias, certAlias, 0, firstAddress)
                        }
                    }
                    // Any other status, such as -3 from fetchCertificateBySource, leaves the pair
                    // unrecorded, so a later run tries it again.
                    if (status == 1) {
                        numberOfNewCertificatesDownloaded++
                        installedCertInfoSet.add(certAliasAccountConfig)
                        downloadCertificate(smimeCertificateConfiguration, sdkContext, thumbprint, firstAddress, certAlias)
                    }
                }
            }
        }

        // Also saved when nothing changed, so the stored set is rewritten on every run.
        smimePreferenceStorage.saveInstalledCertInfoSet(installedCertInfoSet)
        Logger2.debug("NewCrtDwnloadr", "updateSMIMECertificates ended with $numberOfNewCertificatesDownloaded new certificates downloaded.")

        return numberOfNewCertificatesDownloaded
    }

    //Download the certificate using the given source
    private fun fetchCertificateBySource(issuerAlias: String?, issuerTokenAlias: String?, certAlias: String, certSourceId: Int, signingEmailAddress: String): Int {
        // The source id is compared against enum ordinals. The UEM source fetches per account
        // using the issuer aliases and email, the PIVD source fetches by alias alone, and any
        // other id logs an error and returns -3 without fetching.
        if (certSourceId == CertificateSource.CERT_SOURCE_UEM.ordinal) {
            return certificateFetcherHelper.fetchCertificateForAccount(certAlias, issuerAlias,
                    issuerTokenAlias, signingEmailAddress)
        } else if (certSourceId == CertificateSource.CERT_SOURCE_PIVD.ordinal) {
            return certificateFetcherHelper.fetchPivdCertificate(certAlias)
        } else {
            Logger2.error("NewCrtDwnloadr", "Unsupported certificate source.")
            return -3
        }
    }
}
