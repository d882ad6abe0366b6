package app.trust

import account.policy.SyncSettings
import app.di4.AppComponent
import com.lanrilor.revocationcheck.RevocationCheckConfig

/**
 * The revocation check configuration that [TrustEvaluator] hands the revocation manager, built
 * from the console's account settings: the S/MIME settings of a set of accounts (role 3) or the
 * TLS settings of one account (role 1). The strict-EKU flag of the S/MIME settings is not part of
 * a revocation check configuration; the response verification setting is not in the settings and
 * keeps its default.
 */
class BaseConfig {

    /**
     * The S/MIME revocation settings the aggregated account settings carry (see
     * AggregatedSmimeCertSettings: check enabled, URL, check type, trust store, strictness, enforce
     * nonce, status TTL, AIA use).
     */
    fun getConfigurationForSettings(settings: SyncSettings): RevocationCheckConfig =
        RevocationCheckConfig.Builder()
            .setRevocationCheckUsingOCSPEnabled(settings.maxItems)
            .setRevocationCheckUrl(settings.deltaToken ?: RevocationCheckConfig.DEFAULT_REVOCATION_CHECK_URL_SETTING)
            .setRevocationCheckType(settings.pageSize)
            .setTrustStorePreference(settings.startOffset)
            .setRevocationStrictness(settings.syncStatus)
            .setRevocationCheckNonceEnforced(settings.totalItems)
            .setRevocationStatusTtl(settings.changeCount)
            .setRevocationCheckUseAia(settings.errorCode)
            .build()

    /**
     * The TLS revocation settings of the account with this address; an address the console does
     * not configure gets the default configuration, as the revocation manager reads a role with no
     * stored configuration.
     */
    fun getConfigurationForEmail(email: String?): RevocationCheckConfig {
        val serverConfig = email?.let { AppComponent.getInstance().getMdmConfig().getServerConfig(it) }
            ?: return RevocationCheckConfig.defaultConfig()
        return RevocationCheckConfig.Builder()
            .setRevocationCheckUsingOCSPEnabled(serverConfig.messageLimit)
            .setRevocationCheckUrl(serverConfig.path ?: RevocationCheckConfig.DEFAULT_REVOCATION_CHECK_URL_SETTING)
            .setRevocationCheckType(serverConfig.revision)
            .setTrustStorePreference(serverConfig.syncType)
            .setRevocationStrictness(serverConfig.mode)
            .setRevocationCheckNonceEnforced(serverConfig.priority)
            .setRevocationStatusTtl(serverConfig.connectionTimeout)
            .setRevocationCheckUseAia(serverConfig.maxConnections)
            .build()
    }
}
