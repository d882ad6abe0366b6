package com.jalvidor.mellenex.certificate.update

import android.content.Context
import certificates.CertUpdateDetector
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.sdk.CertificateFetcherProvider
import account.policy.ServerConfig
import workspace.intelligence.CrashLogger
import app.feature.FeatureRegistry
import app.logging11.LogRedactor
import app.logging11.Logger2
import v.k1_2
import v.l1_2
import javax.inject.Inject

/**
 * Updates the cba certificates of UEM accounts whose server configs changed.
 */
class CbaUemCertificateUpdater @Inject constructor(
    private val context: Context,
    private val cbaCertificateFetcherFactory: CertificateFetcherProvider,
    private val certUpdateDetector: CertUpdateDetector,
    private val featureRegistry: FeatureRegistry,
    private val crashLogger: CrashLogger) {

    private val logTag = LogTags.prefixTag("CbaUemCrtUpdtr")
    @k1_2
    val errorMessagePrefix = "Cba cert update failed with error code "

    /**
     * This method filters ServerConfigs that are eligible for cert update
     */
    private fun filterUpdatableSettings(serverConfigs: Collection<ServerConfig>): List<ServerConfig> =
        serverConfigs.filter { isUpdatableState(it.syncWindow) && it.pingInterval == 0 }

    /**
     * This method returns true if account state is eligible for update.
     */
    @k1_2
    fun isUpdatableState(state: Int) = state == 1 ||
            state == 2 ||
            state == 4

    /**
     * Updates the certificates of the accounts found in both the old and the new settings.
     */
    @l1_2
    fun updateCertificates(
        oldSettings: Collection<ServerConfig>, newSettings: Collection<ServerConfig>) {
        // nothing is updated while the feature is disabled
        if (!featureRegistry.isEnabled("enable_uem_cba_cert_renewal")) {
            Logger2.info(logTag, "auth cert update feature disabled. Not updating cert")
            return
        }

        // Old and new configs go through the same filter, so an account that is not updatable in
        // either list is skipped.
        val oldSyncableSetting = filterUpdatableSettings(oldSettings)

        val newSyncableSetting = filterUpdatableSettings(newSettings)

        updateMatchingSettings(newSyncableSetting, oldSyncableSetting)
    }

    /**
     * For same accounts,attempts to refresh cba certificate based on new settings.
     */
    private fun updateMatchingSettings(newSettings: List<ServerConfig>,
                                       oldSettings: List<ServerConfig>) {

        for (newSetting in newSettings) {
            // Accounts are matched by clientId ignoring case, so "A@x" and "a@x" pair up; with
            // duplicate old entries the first one wins.
            val oldSetting = oldSettings.firstOrNull {
                CaseInsensitiveString(it.clientId) == CaseInsensitiveString(newSetting.clientId)
            }
            // An account that has only a new config has nothing to compare against and gets no
            // refresh.
            if (oldSetting == null) {
                Logger2.verbose(
                    logTag,
                    "skipping " + LogRedactor.redactEmail(newSetting.clientId) + " setting coz we did not find its old setting counterpart")
                continue
            }

            updateCertificate(oldSetting, newSetting)
        }
    }

    /**
     * Refresh cba certificate
     * if there's any change in Server Config.
     */
    @l1_2
    private fun updateCertificate(
        oldSetting: ServerConfig, newSetting: ServerConfig) {

        // Only a change between the old and new certificate issuer (serverPath) and issuer token
        // (host), as judged by the detector, leads to a refresh.
        if (!certUpdateDetector.isUpdateRequired(oldSetting.serverPath,
            oldSetting.host,
            newSetting.serverPath,
            newSetting.host)) {
            return
        }
        Logger2.verbose(
            logTag, "cert update requirement detected for " + LogRedactor.redactEmail(newSetting.clientId))

        // The account is looked up by the new config's clientId; if nothing is found, the update
        // ends here after a warning.
        val account = Account.findByEmailAddress(context, newSetting.clientId)
        if (account == null) {
            Logger2.warn(logTag, "unable to find account for " + LogRedactor.redactEmail(newSetting.clientId))
            return
        }

        val certificateFetcher = cbaCertificateFetcherFactory.getFetcher(account)

        Logger2.info(logTag, "updating cba cert for " + LogRedactor.redactEmail(newSetting.clientId))

        val status = certificateFetcher.fetchCertificate(account)
        // Only status 1 counts as success; every other status is logged as an error.
        if (status == 1) {
            Logger2.info(logTag, "Cert updated successfully for " + LogRedactor.redactEmail(newSetting.clientId))
        } else {
            Logger2.error(logTag, "cert update failed with status $status")
            reportUpdateError(status)
        }
    }

    @k1_2
    fun reportUpdateError(errorCode: Int) {
        // Only -4, -3 and 2 reach the crash logger, for example as "Cba cert update failed with
        // error code 2"; other codes are only logged.
        when (errorCode) {
            -4,
            -3,
            2 -> crashLogger.logHandledException(
                CbaUemCertUpdateFailedException(errorMessagePrefix + errorCode))
        }
    }

    @k1_2
    data class CbaUemCertUpdateFailedException (val failureMessage: String): Exception(failureMessage)
}
