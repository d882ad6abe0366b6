/*
 * Collects S/MIME certificate configurations from three sources into the one shared
 * `certificateSet`: the subclass's app-configuration import, the subclass's historical import, and
 * the SDK credential profiles read from the SDK config store. `parse` runs them in that order and
 * returns the final set size. The `SdkSettingsSource` overrides map `getModeFor`, `getMode` and
 * `getStatus` onto those three loaders, so each call adds into the same set. The set rejects
 * duplicates, and nothing in this class clears it. `addSmimeRecipient` lets subclasses merge
 * recipient emails into entries sourced from `CERT_SOURCE_EG`.
 */
package com.jalvidor.sdk

import androidx.annotation.VisibleForTesting
import logging.Logger
import com.lanrilor.sdk.configuration.AppConfiguration
import com.lanrilor.sdk.context.SDKContext
import com.jalvidor.common.utils.CaseInsensitiveString

/**
 * Abstract parser for certificate configuration that provides utility methods for loading profile
 * specific certificates and handling historical cert format.
 */
abstract class BaseCertificateLoader(val sdkContext: SDKContext) : SdkSettingsSource {

    companion object {
        /**
         * Config store key holding one bundle per credential profile; `SmimeCertificateUtils`
         * reads the same literal key.
         */
        private const val CERTIFICATES_SETTINGS_SET_V2 = "CertificatesV2"
    }

    /**
     * Shared accumulator written by every loader and by `addSmimeRecipient`; public and mutable,
     * so outside code can change it too.
     */
    val certificateSet: MutableSet<SmimeCertificateConfiguration> = mutableSetOf()

    /** Email addresses of the accounts with S/MIME enabled, read from the configuration. */
    abstract val accountEmails: Set<CaseInsensitiveString>

    /** Adds the historical certificates; returns the count added. */
    abstract fun importHistoricalCertificates(): Int

    /** Adds the user certificates of [appConfig]; returns the count added. */
    abstract fun importFromAppConfig(appConfig: AppConfiguration): Int

    override fun getEmails(): Set<CaseInsensitiveString> = accountEmails

    override fun getModeFor(configuration: AppConfiguration): Int = importFromAppConfig(configuration)

    override fun getMode(): Int = importHistoricalCertificates()

    override fun getStatus(): Int = loadSdkCredentialProfiles()

    /**
     * Returns certificate set already parsed using [parse] method.
     *
     * @return parsed certificate set.
     */
    override fun getSmimeCertificateConfigs(): Set<SmimeCertificateConfiguration> {
        // Returns the live set, so later loads are visible through the returned reference.
        return certificateSet
    }

    /**
     * Loads the certificates configured in SDK credential profile.
     *
     * @return count of the number of certs added to the set.
     */
    fun loadSdkCredentialProfiles(): Int {
        // Each of the three early exits returns 0, meaning nothing was added, whether the store,
        // the profile bundle or its keys are missing.
        val configStore = sdkContext.configStore
        if (configStore == null) {
            Logger.warn(SmimeConfigUtils.logTag, "Null SDK configuration.")
            return 0
        }

        val set = configStore.getSettings(CERTIFICATES_SETTINGS_SET_V2)
        if (set == null) {
            Logger.info(SmimeConfigUtils.logTag, "SDK credentials profile is not configured.")
            return 0
        }

        val keySet = set.keySet()
        if (keySet == null || keySet.isEmpty()) {
            Logger.debug(SmimeConfigUtils.logTag, "SDK credentials profile bundle is null or empty.")
            return 0
        }

        // Account emails configured with smime receiving credential profile.
        val emails = accountEmails
        // Snapshot of the size, so the result counts only new entries. For example, 3 before with
        // 2 new and 1 duplicate gives 5 - 3 = 2.
        val originalSize = certificateSet.size

        // Load certificates configured with SDK profiles.
        for (key in keySet) {
            val certMetaDataBundle = set.getBundle(key)
            if (certMetaDataBundle == null) {
                Logger.debug(SmimeConfigUtils.logTag, "certMetaDataBundle is null.")
                continue
            }

            val issuerName = certMetaDataBundle.getString("CertificateIssuer", "")
            val issuerToken = certMetaDataBundle.getString("IssuerToken", "")
            // Turns the source string into an int that is compared with `CertificateSource`
            // ordinals below.
            val certSource = SmimeConfigUtils.certSourceFor(certMetaDataBundle.getString("CertificateSource", ""))
            val keyUsage = certMetaDataBundle.getString("KeyUsage", "")

            val certMetadata: SmimeCertificateConfiguration
            when (certSource) {
                // PIVD entries need a key usage accepted by `isSigningOrEncryption`; an empty
                // issuer name and token are allowed.
                CertificateSource.CERT_SOURCE_PIVD.ordinal -> {
                    if (!SmimeConfigUtils.isSigningOrEncryption(keyUsage)) {
                        Logger.error(SmimeConfigUtils.logTag, "hasValidSMIMEKeyUsage is false.")
                        continue
                    }

                    // Handle PIVD certificates.
                    certMetadata = SmimeCertificateConfiguration(
                        certSource, keyUsage, issuerName, issuerToken)
                }
                // UEM entries need both issuer fields to be non-blank; key usage is not checked
                // for this source.
                CertificateSource.CERT_SOURCE_UEM.ordinal -> {
                    if (issuerName.isNullOrBlank() || issuerToken.isNullOrBlank()) {
                        Logger.error(SmimeConfigUtils.logTag, "issuer or issuerToken is null or blank.")
                        continue
                    }

                    // Handle UEM certificate source.
                    certMetadata = SmimeCertificateConfiguration(
                        certSource, keyUsage, issuerName, issuerToken)
                }
                else -> {
                    Logger.error(SmimeConfigUtils.logTag, "Invalid certificate source $certSource")
                    continue
                }
            }

            // Every accepted profile gets all the configured account emails, not emails chosen per
            // profile.
            certMetadata.emails.addAll(emails)
            certMetadata.isPartOfSDKCredentialsProfile = true

            // `add` returns false when an equal element is already present; the new object is then
            // discarded and not counted.
            if (!certificateSet.add(certMetadata)) {
                Logger.info(SmimeConfigUtils.logTag, "An sdk cred profile cert is found to be duplicate $certMetadata")
            } else {
                Logger.debug(SmimeConfigUtils.logTag, "Certificate added to set $certMetadata")
            }
        }

        return certificateSet.size - originalSize
    }

    /**
     * Adds a recipient using the [CaseInsensitiveBundle].
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun addSmimeRecipient(bundleReader: CaseInsensitiveBundle,
                          emailAddress: String) {
        val deliverySettingsBundle = bundleReader.getBundle("SmimeDeliverySettings")
        // With no alias from the delivery settings, no recipient is added.
        val alias = HttpMethod2.fromBundle(deliverySettingsBundle) ?: return
        val smimeCertificateConfiguration = SmimeCertificateConfiguration(
                CertificateSource.CERT_SOURCE_EG.ordinal,
                smimeSettingsAlias = alias)
        val recipientString = CaseInsensitiveString(emailAddress)
        smimeCertificateConfiguration.emails.add(recipientString)

        // add a bundle or add emails to existing bundle
        val didAdd = certificateSet.add(smimeCertificateConfiguration)

        // On a rejected add, the email goes into the first EG entry with this alias that lacks it.
        // If every matching entry already holds the email, nothing changes.
        if (!didAdd) {
            // certificate with same alias exists. add recipient's emails into that.
            val existingCertificate = certificateSet.firstOrNull {
                (it.certificateSourceId == CertificateSource.CERT_SOURCE_EG.ordinal &&
                        it.smimeSettingsAlias == alias
                        && !it.emails.contains(recipientString))
            }
            existingCertificate?.emails?.add(recipientString)
        }
    }

    override fun parse(): Int {
        // Throws if the SDK context has no configuration. The helpers' return counts are ignored;
        // the logs show the cumulative size after each stage.
        val appConfiguration = sdkContext.configuration!!
        importFromAppConfig(appConfiguration)
        Logger.info(SmimeConfigUtils.logTag, "parsed user certs size " + certificateSet.size)
        importHistoricalCertificates()
        Logger.info(SmimeConfigUtils.logTag, "parsed historical certs size " + certificateSet.size)
        loadSdkCredentialProfiles()
        Logger.info(SmimeConfigUtils.logTag, "parsed SDK profile size " + certificateSet.size)
        Logger.debug(SmimeConfigUtils.logTag, "Cert set $certificateSet")
        return certificateSet.size
    }

}
