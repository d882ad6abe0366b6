package com.jalvidor.sdk

import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import com.lanrilor.sdk.context.SDKContext
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import concurrency.Tasks

object SmimeCertificateUtils {

    // Constants
    const val SIGNING_USAGE = "Signing"
    const val ENCRYPTION_USAGE = "Encryption"

    const val DERIVED_CREDENTIALS_SOURCE = "DerivedCredentials"

    const val PIVD_PACKAGE_NAME = "com.bradaria.pivd"

    const val AUTHENTICATION_USAGE = "Authentication"


    /**
     * Returns the error message string resource for a PIVD certificate fetch error code.
     *
     * @param actionCode pivd action error code.
     * @return the error string resource id.
     */
    @StringRes
    fun getPivdErrorStringRes(actionCode: Int): Int {
        // Only -1 and -2 are mapped, and any other code throws IllegalArgumentException.
        when (actionCode) {
            -1 ->
                return R.string.pivd_install_desc
            -2 ->
                return R.string.pivd_activate_cred_desc
            else ->
                throw IllegalArgumentException("Invalid certificate fetch from PIVD error code.")
        }
    }



    /**
     * Schedules a refresh of the S/MIME certificates of the account with this email address,
     * see [refreshSmimeCertsForEmail].
     *
     * @param emailAddress An email address value that may be an email address value for
     * a known Account in the application's Account Directory; if no account matches then
     * this is a NOOP.
     */
    fun scheduleSmimeRefresh(emailAddress: String) {
        // This returns before the refresh runs, and the refresh happens on a high-priority task.
        Tasks.submitHighPriority { refreshSmimeCertsForEmail(emailAddress) }
    }

    /**
     * Refreshes the derived S/MIME credentials of the account with this email address if a
     * derived signing or encryption alias is missing from the key store.
     *
     * @param emailAddress An email address value that may match an Account.
     */
    fun refreshSmimeCertsForEmail(emailAddress: String) {

        val component = AppComponent.getObjectGraph()
        val sdkContext = component.sdkContextManager().sdkContext

        val boxerAccount = Account.findByEmailAddress(component.context, emailAddress)
        // If there is an Account and if there is an Alias missing then we could use that to fetch.
        if (boxerAccount != null && hasMissingDerivedSmimeKey(sdkContext)) {
            val manager = component.derivedCredentialsManager()
            manager.refreshDerivedCredentials(
                boxerAccount.id,
                boxerAccount.emailAddressValue,
                sdkContext)
        }
    }

    /**
     * Checks the stored credential profiles for derived credentials whose alias is missing
     * from the key store.
     *
     * @return true if a signing or encryption alias is missing.
     */
    @VisibleForTesting
    fun hasMissingDerivedSmimeKey(sdkContext: SDKContext): Boolean {
        val boxerStore = sdkContext.configStore ?: return false
        // This is the same bundle name that BaseCertificateLoader reads for SDK credential
        // profiles.
        val storedCredentialProfiles = boxerStore.getSettings("CertificatesV2")
                ?: return false

        val storedCredProfileKeys = storedCredentialProfiles.keySet()
        if (storedCredProfileKeys == null || storedCredProfileKeys.isEmpty()) {
            return false
        }

        // Check whether the KeyUsage values for signing or encryption
        // have their respective aliases stored in the KeyStore.
        for (key in storedCredProfileKeys) {
            val credProfileMetaDataBundle = storedCredentialProfiles.getBundle(key) ?: continue
            val credProfilePayloadGroupId = credProfileMetaDataBundle.getString("ConfigurationGroupID")
            val certificateSource = credProfileMetaDataBundle.getString("CertificateSource")
            val keyUsage = credProfileMetaDataBundle.getString("KeyUsage")

            // An entry missing a group id, source or key usage is ignored, even though the group
            // id is not otherwise used.
            if (!TextUtils.isEmpty(credProfilePayloadGroupId)
                    && !TextUtils.isEmpty(certificateSource) && !TextUtils.isEmpty(keyUsage)) {

                val sdkKeyStore = sdkContext.keyStore

                // Check for the signing alias.
                if (DERIVED_CREDENTIALS_SOURCE == certificateSource
                        && SIGNING_USAGE == keyUsage
                        && !sdkKeyStore.isAliasValid("smimeSigningCertAlias")) {
                    return true

                    // Check for the encryption alias.
                } else if (DERIVED_CREDENTIALS_SOURCE == certificateSource
                        && ENCRYPTION_USAGE == keyUsage
                        && !sdkKeyStore.isAliasValid("smimeEncryptionCertAlias")) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Checks the stored credential profiles for derived credentials used for signing or encryption.
     *
     * @return true if such a credential profile is configured.
     */
    fun hasDerivedCredentials(sdkContext: SDKContext): Boolean {
        val boxerStore = sdkContext.configStore ?: return false
        val storedCredentialProfiles = boxerStore.getSettings("CertificatesV2")
                ?: return false

        val storedCredProfileKeys = storedCredentialProfiles.keySet()
        if (storedCredProfileKeys == null || storedCredProfileKeys.isEmpty()) {
            return false
        }

        for (key in storedCredProfileKeys) {
            val credProfileMetaDataBundle = storedCredentialProfiles.getBundle(key) ?: continue
            val credProfilePayloadGroupId = credProfileMetaDataBundle.getString("ConfigurationGroupID")
            val certificateSource = credProfileMetaDataBundle.getString("CertificateSource")
            val keyUsage = credProfileMetaDataBundle.getString("KeyUsage")

            if (!TextUtils.isEmpty(credProfilePayloadGroupId)
                    && !TextUtils.isEmpty(certificateSource) && !TextUtils.isEmpty(keyUsage)
                    && DERIVED_CREDENTIALS_SOURCE == certificateSource
                    && (SIGNING_USAGE == keyUsage || ENCRYPTION_USAGE == keyUsage)) {
                return true
            }
        }
        return false
    }

}
