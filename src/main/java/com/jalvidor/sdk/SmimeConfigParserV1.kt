/*
 * Builds the set of S/MIME certificate configurations from the older SDK settings layout.
 * importFromAppConfig reads the account email and policy flags from the "com.jalvidor.email"
 * bundle and adds UEM signing and encryption entries, plus a PIVD signing and encryption pair when
 * derived credentials are on; importHistoricalCertificates adds older encryption certificates
 * marked historical. Both add to the inherited certificateSet and return how many entries it grew
 * by, so emails merged into existing entries are not counted. accountEmails yields the single
 * configured address or nothing.
 */
package com.jalvidor.sdk

import android.os.Bundle
import app.logging11.LogRedactor
import logging.Logger
import com.jalvidor.common.logging.LoggerFacade
import com.lanrilor.sdk.configuration.AppConfiguration
import com.lanrilor.sdk.context.SDKContext
import com.jalvidor.common.utils.CaseInsensitiveString

@Suppress("RedundantVisibilityModifier")
class SmimeConfigParserV1(sdkContext: SDKContext) : BaseCertificateLoader(sdkContext) {

    // The log tag of the S/MIME configuration parsers (SmimeConfigurationParser logs the same messages with it).
    private val logTag = SmimeConfigUtils.logTag

    public override fun importHistoricalCertificates(): Int {
        val encryptionCertificates = sdkContext.configuration.getSettings("SmimeEncryptionCertificate")

        if (encryptionCertificates.isEmpty) {
            Logger.debug(logTag, "No historical encryption certificates configured.")
            return 0
        }

        val set = encryptionCertificates.keySet()
        // Example: with 2 entries already in the set and three child bundles, one with a blank
        // token and one equal to an existing entry, the method returns 1.
        val previousSize = certificateSet.size
        set.forEach {
            val encryptionCertBundle = encryptionCertificates.getBundle(it)
            if (encryptionCertBundle == null) {
                return@forEach
            }
            // These keys use "Smime" capitalization and come from a plain Bundle, so they must
            // match exactly; the blank default turns a missing key into the skip below.
            val issuer = encryptionCertBundle.getString("SmimeSigningCertificate", "")
            val issuerToken = encryptionCertBundle.getString("SmimeSigningCertificateIssuerToken", "")
            if (issuer == null || issuer.isBlank() || issuerToken == null || issuerToken.isBlank()) {
                Logger.error(logTag, "issuer or issuerToken is null or blank.")
                return@forEach
            }

            val certConfig = SmimeCertificateConfiguration(
                CertificateSource.CERT_SOURCE_UEM.ordinal, "", issuer, issuerToken
            )
            // Each historical certificate gets every address from accountEmails. That set is
            // empty when S/MIME is off or no email is configured.
            certConfig.emails.addAll(accountEmails)
            certConfig.isHistorical = true
            // A rejected add is only logged; the existing entry keeps its own emails and
            // historical flag.
            if (!certificateSet.add(certConfig)) {
                Logger.warn(logTag, "Found duplicate historical certificates!!")
            }
        }
        return certificateSet.size - previousSize
    }

    public override fun importFromAppConfig(appConfig: AppConfiguration): Int {
        val configurationBundle: Bundle = appConfig.getBundle("com.jalvidor.email")
        // Wrapping in CaseInsensitiveBundle lets the "SMIME..." keys below match regardless of
        // case.
        val caseInsensitiveBundle = CaseInsensitiveBundle(configurationBundle)
        val emailAddress = caseInsensitiveBundle.getStringValue("AccountEmail")
        if (emailAddress == null || emailAddress.isBlank()) {
            Logger.error(logTag, "emailAddress is null or blank.")
            return 0
        }

        val smime = caseInsensitiveBundle.getInt("PolicySMIME", 0)
        // 0 is also the default, so a missing PolicySMIME key disables S/MIME here.
        if (smime == 0) {
            Logger.debug(logTag, "smime is disabled for account with email ${LogRedactor.redactEmail(emailAddress)}.")
            return 0
        }
        val pivdCredentials =
            caseInsensitiveBundle.getInt("PolicyDerivedCredentialsSMIME")

        val previousSize = certificateSet.size
        // The recipient is added before any certificate checks, so it is added even when no
        // certificate is.
        addSmimeRecipient(caseInsensitiveBundle, emailAddress)

        val signingCertificate = caseInsensitiveBundle.getStringValue("SMIMESigningCertificate")
        val signingCertificateIssuerToken =
            caseInsensitiveBundle.getStringValue("SMIMESigningCertificateIssuerToken")
        // A signing certificate is added only when both the issuer and its token are non-blank;
        // otherwise the error is logged and parsing goes on to the encryption certificate.
        if (signingCertificate == null || signingCertificate.isBlank() || (signingCertificateIssuerToken == null || signingCertificateIssuerToken.isBlank())
        ) {
            Logger.error(
                logTag, "issuer or issuerToken is null or blank while parsing signing certificate " +
                        "$signingCertificate $signingCertificateIssuerToken"
            )
        } else {
            addCertificate(
                CertificateSource.CERT_SOURCE_UEM.ordinal, "", signingCertificate,
                signingCertificateIssuerToken, emailAddress
            )
        }

        val encryptionCertificate = caseInsensitiveBundle.getStringValue("SMIMEEncryptionCertificate")
        val encryptionCertificateIssuerToken =
            caseInsensitiveBundle.getStringValue("SMIMEEncryptionCertificateIssuerToken")
        if (encryptionCertificate == null || encryptionCertificate.isBlank() || (encryptionCertificateIssuerToken == null || encryptionCertificateIssuerToken.isBlank())
        ) {
            Logger.error(
                logTag, "issuer or issuerToken is null or blank while parsing encryption certificate " +
                        "${encryptionCertificate} ${encryptionCertificateIssuerToken}"
            )
        } else {
            addCertificate(
                CertificateSource.CERT_SOURCE_UEM.ordinal, "", encryptionCertificate,
                encryptionCertificateIssuerToken, emailAddress
            )
        }

        // Only the value 1 adds the PIVD pair; those entries have empty issuer and token and
        // differ only by use type "Signing" or "Encryption".
        if (pivdCredentials == 1) {
            addCertificate(
                CertificateSource.CERT_SOURCE_PIVD.ordinal, "Signing", "", "",
                emailAddress
            )

            addCertificate(
                CertificateSource.CERT_SOURCE_PIVD.ordinal, "Encryption", "", "",
                emailAddress
            )
            Logger.info(logTag, "PIVD certificates found")
        }
        return certificateSet.size - previousSize
    }

    /**
     * Reads the configuration on each access and builds a new set, so a caller inside a loop
     * rebuilds it every time.
     */
    public override val accountEmails: Set <CaseInsensitiveString>
    get() {
        val configurationBundle = sdkContext.configuration.getBundle("com.jalvidor.email")
        if (configurationBundle == null || configurationBundle.isEmpty) {
            return emptySet()
        }

        val bundleReader = CaseInsensitiveBundle(configurationBundle)
        val emailAddress: String? = bundleReader.getStringValue("AccountEmail")
        if (emailAddress == null || emailAddress.isBlank()) {
            LoggerFacade.logFormatted(logTag, "Email address received in account settings is null or blank.")
            return emptySet()
        }
        val smime = bundleReader.getInt("PolicySMIME", 0)
        if (smime == 0) {
            Logger.debug(logTag, "smime is disabled for the account.")
            return emptySet()
        }
        val set: MutableSet<CaseInsensitiveString> = mutableSetOf()
        set.add(CaseInsensitiveString(emailAddress))
        return set
    }

    private fun addCertificate(certificateSource: Int, useType: String, issuer: String, issuerToken: String, emailAddress: String) {
        val certConfig = SmimeCertificateConfiguration(certificateSource, useType, issuer, issuerToken)
        val caseInsensitiveEmail = CaseInsensitiveString(emailAddress)
        certConfig.emails.add(caseInsensitiveEmail)
        // When the set already holds an equal entry, the first entry with the same source, issuer,
        // token and use type that lacks this email gets the email added, so one certificate can
        // collect several addresses; the duplicate message is logged either way.
        if (!certificateSet.add(certConfig)) {
            val ce = certificateSet.firstOrNull { cert ->
                cert.certificateSourceId == certificateSource
                        && cert.issuerAlias == issuer && cert.issuerTokenAlias == issuerToken && cert.keyUsageAlias == useType
                        && !cert.emails.contains(caseInsensitiveEmail)
            }
            if (ce != null) {
                ce.emails?.add(caseInsensitiveEmail)
            }
            Logger.info(logTag, "Duplicate certificate found $certConfig")
        } else {
            Logger.debug(logTag, "Certificate added to set ${certConfig}")
        }
    }
}
