package com.jalvidor.sdk

import android.os.Bundle
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.lanrilor.sdk.configuration.AppConfiguration
import com.lanrilor.sdk.context.SDKContext
import com.jalvidor.common.utils.CaseInsensitiveString
import smime.SmimePreferenceStorage

/**
 * Parser class to import certificate configurations into the system.
 *
 * Used to import [SmimeCertificateConfiguration]'s into a set.
 */
class SmimeConfigurationParser(sdkContext: SDKContext, val smimePreferenceStorage: SmimePreferenceStorage):
        BaseCertificateLoader(sdkContext) {

    /**
     * Parse the historical encryption certificates and add them for all the smime enabled accounts.
     */
    override fun importHistoricalCertificates(): Int {

        // Only the first bundle of this list is read below; any further bundles are ignored.
        val oldEncryptionCertificates = sdkContext.configuration.getBundles("SmimeOldEncryptionCertificates")

        if (oldEncryptionCertificates != null && !oldEncryptionCertificates.isEmpty()) {
            val keys = oldEncryptionCertificates[0].keySet()

            // Keys are matched by substring, so every key containing "SmimeEncryptionCertificate"
            // counts, not just an exact match.
            val encryptionKeySet = keys.filterTo(ArrayList<String>()) {
                it.contains("SmimeEncryptionCertificate")
            }

            // Read once before the loop, so every historical certificate gets the same set of
            // S/MIME-enabled account emails.
            val accountEmails = this.accountEmails

            // Captured before adding so the result counts only certificates this call adds.
            // Duplicates are not counted.
            val oldCertCount = certificateSet.size

            encryptionKeySet.forEach { encryptionKey ->
                val oldCertificate = oldEncryptionCertificates[0].getBundle(encryptionKey) ?: return@forEach

                // A missing key yields an empty string, which fails the blank check below, so that
                // bundle is logged and skipped.
                val certificateAlias = oldCertificate.getString("SmimeSigningCertificate", "")
                val certificateIssuerToken = oldCertificate.getString("SmimeSigningCertificateIssuerToken", "")

                if (certificateAlias != null && !certificateAlias.isBlank()
                        && certificateIssuerToken != null && !certificateIssuerToken.isBlank()) {
                    // Historical entries always use the UEM source and an empty key usage. The
                    // emails and historical flag are set before the add, so the set receives the
                    // finished object.
                    with(SmimeCertificateConfiguration(CertificateSource.CERT_SOURCE_UEM.ordinal, "", certificateAlias, certificateIssuerToken)) {
                        emails.addAll(accountEmails)
                        this.isHistorical = true
                        // False means an equal configuration is already present. Nothing is merged
                        // into it; the case is only logged.
                        val added = certificateSet.add(this)
                        if (!added) {
                            Logger2.error(SmimeConfigUtils.logTag, "Found duplicate historical certificates!!")
                        }
                    }
                } else {
                    Logger2.error(SmimeConfigUtils.logTag, "issuer or issuerToken is null or blank.")
                }
            }

            // Example: 5 entries before and 7 after returns 2.
            return certificateSet.size - oldCertCount
        } else {
            val message = "No historical encryption certificates configured."
            Logger2.debug(SmimeConfigUtils.logTag, message)
        }
        // Also returned when the historical list is null or empty.
        return 0
    }

    /**
     * For any smime certificates that are found set up the [SmimeCertificateConfiguration] for
     * use.
     *
     * @param appConfig app configurations from the MDM
     */
    override fun importFromAppConfig(appConfig: AppConfiguration): Int {
        // Captured so the result counts only new entries. A duplicate whose email is merged into
        // an existing entry adds nothing.
        val oldCertificateSetSize = certificateSet.size

        // The bundle's position becomes the account index. Only position 0 can resolve to the PIVD
        // source in resolveCertificateSource.
        appConfig.getBundles("AccountSettings")
                .forEachIndexed { index, originalBundle ->

            val accountBundle = CaseInsensitiveBundle(originalBundle)

            val emailAddress = accountBundle.getStringValue("AccountEmail")

            if (emailAddress != null && !emailAddress.isBlank()) {
                // A missing PolicySMIME defaults to 0, which counts as disabled. Any non-zero
                // value enables S/MIME.
                val smimeEnabled = accountBundle.getInt("PolicySMIME", 0)

                // Disabled accounts get no recipient and no certificates.
                if (smimeEnabled == 0) {
                    Logger2.debug(SmimeConfigUtils.logTag,
                            "smime is disabled for account with email "
                                    + LogRedactor.redactEmail(emailAddress) + ".")
                } else {
                    //Read the derived credentials flag
                    val derivedCredentialSmimeFlag = accountBundle.getInt("PolicyDerivedCredentialsSMIME")

                    // record the smime recipient
                    addSmimeRecipient(accountBundle, emailAddress)

                    //Get signing certificates
                    importSigningCertificates(originalBundle, index, emailAddress, derivedCredentialSmimeFlag)

                    //Get encryption certificates
                    importEncryptionCertificates(originalBundle, index, emailAddress, derivedCredentialSmimeFlag)
                }

            } else {
                Logger2.error(SmimeConfigUtils.logTag, "emailAddress is null or blank.")
            }
        }
        val newCertificateSetSize = certificateSet.size

        // Example: 3 entries before and 6 after returns 3.
        return newCertificateSetSize - oldCertificateSetSize
    }

    /**
     * Method is used to get email addresses of the accounts for which smime is enabled.
     *
     * This set is used to find historical certificates for accounts.
     */
    override val accountEmails: Set<CaseInsensitiveString>
        get() {
            // Reads the same "AccountSettings" list that importFromAppConfig receives, but through
            // sdkContext rather than a passed-in configuration.
            val accounts = sdkContext.configuration.getBundles("AccountSettings")

            if (accounts != null && !accounts.isEmpty()) {
                // One mutable set is threaded through the fold. Disabled accounts and blank
                // addresses add nothing to it.
                val accountEmails = accounts.fold(mutableSetOf<CaseInsensitiveString>()) { emails, originalBundle ->
                    val accountBundle = CaseInsensitiveBundle(originalBundle)

                    val emailAddress = accountBundle.getStringValue("AccountEmail")

                    if (emailAddress != null && !emailAddress.isBlank()) {
                        val smimeEnabled = accountBundle.getInt("PolicySMIME", 0)

                        if (smimeEnabled == 0) {
                            Logger2.debug(SmimeConfigUtils.logTag, "smime is disabled for 1 account.")
                        } else {
                            emails.add(CaseInsensitiveString(emailAddress))
                        }
                    } else {
                        // A blank address here only skips that entry; the remaining accounts are
                        // still collected.
                        Logger2.logWtf(SmimeConfigUtils.logTag, "Email address received in account settings is null or blank.")
                    }
                    emails
                }
                return accountEmails
            } else {
                // With no account list, historical certificates are imported with no emails
                // attached.
                return emptySet()
            }
        }

    /**
     * Used to test the certificate source ID for both encryption and signing certificates
     *
     * @param accountPosition the position of the account, non-main accounts are serial
     * @param keyAliasSource the source string passed in for the key
     * @param keyUsageString the source string passed in [SmimeConfigUtils] key usage constants
     * @param derivedCredentialPolicyForPIV flag for PIV usage with derived credentials
     * @param certificateAlias the alias of the certificate passed on to SDK
     * @param certificateIssuerToken the issuer token used by the SDK
     *
     * @return the ID of the certificate source
     */
    fun resolveCertificateSource(accountPosition: Int, keyAliasSource: String,
                                 keyUsageString: String, derivedCredentialPolicyForPIV: Int,
                                 certificateAlias: String, certificateIssuerToken: String)
            : Int {
        // Order matters. A main account meeting the derived-credentials rule gets PIVD even when
        // alias and token are also set.
        when {
            // main account with derived credentials enabled for PIV usage
            accountPosition == 0
                    && keyAliasSource == "DerivedCredentials"
                    && SmimeConfigUtils.isSigningOrEncryption(keyUsageString)
                    && derivedCredentialPolicyForPIV == 1 -> return CertificateSource.CERT_SOURCE_PIVD.ordinal
            // Otherwise, both alias and issuer token must be non-blank for UEM. -1 means no usable
            // source, and callers log it as invalid.
            certificateAlias != null
                    && !certificateAlias.isBlank()
                    && certificateIssuerToken != null
                    && !certificateIssuerToken.isBlank() -> return CertificateSource.CERT_SOURCE_UEM.ordinal
            else -> return -1
        }
    }

    /**
     * Used to import all encryption certificates
     *
     * @param originalBundle the bundle that will be used to import the certificates
     * @param index the position of the account, the main account is 0 all other accounts serial
     * @param emailAddress the email address of the account being considered
     * @param derivedCredentialPolicyForPIV flag for whether or not PIV is used with derived credentials
     */
    fun importEncryptionCertificates(originalBundle: Bundle, index: Int,
                                     emailAddress: String, derivedCredentialPolicyForPIV: Int) {
        val keys = originalBundle.keySet()

        // Substring match, so any key containing "EncryptionCertificate" is read as an encryption
        // certificate bundle.
        keys.filterTo(ArrayList<String>()) { name ->
            name.contains("EncryptionCertificate")
        }.forEach { encryptionKey ->
            val encryptionCertificate = originalBundle.getBundle(encryptionKey) ?: return@forEach

            //Get certificate and issuer
            val certificateAlias = encryptionCertificate.getString("SmimeEncryptionCertificate", "")
            val certificateIssuerToken = encryptionCertificate.getString("SmimeEncryptionCertificateIssuerToken", "")
            // Missing values become empty strings. Unless the PIVD rule applies, these make
            // resolveCertificateSource return -1.
            val keyAliasSource = encryptionCertificate.getString("CertificateSource", "")
            val keyUsage = encryptionCertificate.getString("KeyUsage", "")
            val certificateSourceId = resolveCertificateSource(index, keyAliasSource, keyUsage,
                    derivedCredentialPolicyForPIV, certificateAlias, certificateIssuerToken)

            when (certificateSourceId) {
                CertificateSource.CERT_SOURCE_PIVD.ordinal,
                CertificateSource.CERT_SOURCE_UEM.ordinal -> {
                    with(SmimeCertificateConfiguration(certificateSourceId, keyUsage,
                            certificateAlias, certificateIssuerToken)) {
                        val email = CaseInsensitiveString(emailAddress)
                        emails.add(email)

                        // If an equal configuration already exists, this new object is dropped.
                        // The account's email is merged into the matching entry instead.
                        val added = certificateSet.add(this)

                        if (added) {
                            Logger2.debug(SmimeConfigUtils.logTag, "Certificate added to set " + this)
                        } else {
                            //if the set contains already, just add the emails
                            for (cert in certificateSet) {
                                // This match does not compare key usage. The first matching entry
                                // that lacks the email receives it.
                                if (cert.certificateSourceId == certificateSourceId
                                        && cert.issuerAlias == certificateAlias
                                        && cert.issuerTokenAlias == certificateIssuerToken
                                        && !cert.emails.contains(email)) {
                                    cert.emails?.add(email)
                                    break
                                }
                            }
                        }
                    }
                    // Runs for both added and merged certificates. A later encryption key for the
                    // same account overwrites this issuer.
                    smimePreferenceStorage.setEncryptionIssuer(emailAddress, certificateAlias)
                }

                else -> Logger2.warn(SmimeConfigUtils.logTag, "Invalid certificate source.")
            }
        }
    }

    /**
     * Used to import all signing certificates
     *
     * @param originalBundle the bundle that will be used to import the certificates
     * @param index the position of the account, the main account is 0 all other accounts serial
     * @param emailAddress the email address of the account being considered
     * @param derivedCredentialPolicyForPIV flag for whether or not PIV is used with derived credentials
     */
    fun importSigningCertificates(originalBundle: Bundle, index: Int, emailAddress: String,
                                  derivedCredentialPolicyForPIV: Int) {
        val keys = originalBundle.keySet()

        // Substring match on "SigningCertificate", so numbered or prefixed keys are included.
        keys.filterTo(ArrayList<String>()) { name -> name.contains("SigningCertificate") }
                .forEach { signingKey ->
                    val signingCertificate = originalBundle.getBundle(signingKey) ?: return@forEach

                    //Get signing certificate and issuer
                    val certificateAlias = signingCertificate.getString("SmimeSigningCertificate", "")
                    val certificateIssuerToken = signingCertificate.getString("SmimeSigningCertificateIssuerToken", "")
                    val keyAliasSource = signingCertificate.getString("CertificateSource", "")
                    val keyUsage = signingCertificate.getString("KeyUsage", "")
                    val certificateSourceId = resolveCertificateSource(index, keyAliasSource, keyUsage,
                            derivedCredentialPolicyForPIV, certificateAlias, certificateIssuerToken)

                    when (certificateSourceId) {

                        CertificateSource.CERT_SOURCE_PIVD.ordinal,
                        CertificateSource.CERT_SOURCE_UEM.ordinal -> {
                            with(SmimeCertificateConfiguration(certificateSourceId, keyUsage,
                                    certificateAlias, certificateIssuerToken)) {

                                val email = CaseInsensitiveString(emailAddress)
                                emails.add(email)

                                val added = certificateSet.add(this)

                                if (added) {
                                    Logger2.debug(SmimeConfigUtils.logTag, "Certificate added to set " + this)
                                } else {
                                    //if the set contains already, just add the emails
                                    for (cert in certificateSet) {

                                        // Unlike the encryption path, key usage is also compared
                                        // here. Entries that differ only in usage receive emails
                                        // separately.
                                        if (cert.certificateSourceId == certificateSourceId
                                                && cert.issuerAlias == certificateAlias
                                                && cert.issuerTokenAlias == certificateIssuerToken
                                                && cert.keyUsageAlias == keyUsage
                                                && !cert.emails.contains(email)) {

                                            cert.emails?.add(email)
                                            break
                                        }
                                    }
                                }
                            }

                            // The last signing key processed for an account decides the stored
                            // signing issuer.
                            smimePreferenceStorage.setSigningIssuer(emailAddress, certificateAlias)

                        }
                        else -> Logger2.warn(SmimeConfigUtils.logTag, "Invalid certificate source.")
                    }
                }
    }

}
