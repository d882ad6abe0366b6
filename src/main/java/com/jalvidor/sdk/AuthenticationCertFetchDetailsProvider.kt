package com.jalvidor.sdk

import android.content.Context
import app.logging11.Logger2
import app.upgrade.CertificateUpgradeDelegate
import account.policy.AccountManager2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.AuthCertInfo
import com.jalvidor.sdk.CertificateSource.CERT_SOURCE_PIVD
import com.jalvidor.sdk.CertificateSource.CERT_SOURCE_PUREBRED
import com.jalvidor.sdk.CertificateSource.CERT_SOURCE_UEM
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Resolves the certificate source, keystore id and issuer details used for certificate based authentication of an account.
 */
@Singleton
class AuthenticationCertFetchDetailsProvider @Inject constructor(
        private val context: Context,
        private val mdmConfig: AccountManager2
) : AccountCertificateProvider {

    private val logTag = LogTags.prefixTag("CBACertFetcher")

    @Synchronized
    override fun getCertificateSource(account: Account): CertificateSource {
        val serverConfig = mdmConfig.getServerConfig(account.emailAddress)

        if (serverConfig == null) {
            // Without a server config for the address, UEM is returned and nothing is logged.
            return CERT_SOURCE_UEM
        } else {
            // 0 selects UEM, 1 may select PIVD
            val userCertificateSource = serverConfig.pingInterval
            // Order matters: isAutoDiscover forces Purebred before the source value is checked,
            // even when that value is 0.
            if (serverConfig.isAutoDiscover) {
                Logger2.info(logTag, "Cert source selected: CERT_SOURCE_PUREBRED for account with id ${account.id}\nBased on the KVP - to force it use System Cert passing through the PurebredWebViewClient during the auth... even though the original cert source is CERT_SOURCE_UEM")
                return CERT_SOURCE_PUREBRED
            }
            if (userCertificateSource == 0) {
                Logger2.info(logTag, "Cert source selected: CERT_SOURCE_UEM for account with id ${account.id}")
                return CERT_SOURCE_UEM
            }
            // This is reached only for values other than 0, so a Purebred-enabled account wins
            // over a value of 1.
            if (PurebredHelper.isCbaEnabledForAccount(account.emailAddress)) {
                Logger2.info(logTag, "Cert source selected: CERT_SOURCE_PUREBRED for account with id ${account.id}")
                return CERT_SOURCE_PUREBRED
            }
            // PIVD needs all three conditions: value 1, the forced SSO policy and isExpired. Any
            // other combination falls through to UEM.
            if ((userCertificateSource == 1) && mdmConfig.getPolicy().isSsoForceActivated() && serverConfig.isExpired) {
                Logger2.info(logTag, "Cert source selected: CERT_SOURCE_PIVD for account with id ${account.id}")
                return CERT_SOURCE_PIVD
            }
        }

        Logger2.info(logTag, "Cert source selected: CERT_SOURCE_UEM for account with id ${account.id}")
        return CERT_SOURCE_UEM
    }

    @Synchronized
    override fun getCertificateAlias(account: Account): String {
        // Migrate auth cert info first if an upgrade is pending
        if (EmailPreferences.getInstance(context).isAuthCertInfoUpgrade) {
            CertificateUpgradeDelegate.upgradeCertificateInfo(context)
        }
        val authCertInfo = AuthCertInfo.restoreForAccount(context, account.id)
        // A missing row or a null keystore id yields an empty alias, never null.
        if (authCertInfo == null) {
            Logger2.warn(logTag, "No entry found in AuthCertInfo table for the account" + "with id " + account.id)
            return ""
        }

        var keyStoreId = authCertInfo.keyStoreId
        if (keyStoreId == null) {
            Logger2.warn(logTag, "Null keystore id in AuthCertInfo table entry for the account with id " + account.id)
            keyStoreId = ""
        }

        return keyStoreId
    }

    @Synchronized
    override fun getCertificateCredentials(account: Account, certSource: Int): CertificateConfig {
        // check for existing auth info
        var authCertInfo = AuthCertInfo.restoreForAccount(context, account.id)
        if (authCertInfo == null) {
            // create new auth info
            Logger2.debug(logTag, "fromAccount authCertInfo is null. It's fresh install.")
            // The new row is saved with the requested source before the keystore id is resolved.
            authCertInfo = AuthCertInfo.create(account.id, certSource)
            authCertInfo.save(context)
        }
        // generate a new keystore id with the existing details
        val keyStoreID = resolveKeyStoreId(account, authCertInfo, certSource)
        // create certificate config
        val certificateConfig = CertificateConfig(keyStoreID)
        // The branch here follows the stored row's source, while the keystore id above follows the
        // certSource argument. For an existing row, the two can differ.
        when (authCertInfo.certSource) {
            CERT_SOURCE_PUREBRED.ordinal -> {
                // Purebred is logged at wtf level here, but the config is still built with that
                // source.
                Logger2.wtf(logTag, "fromAccount called for purebred.")
                certificateConfig.setCertificateSource(CERT_SOURCE_PUREBRED.ordinal)
            }
            CERT_SOURCE_PIVD.ordinal -> certificateConfig.setCertificateSource(CERT_SOURCE_PIVD.ordinal)
            else -> {
                certificateConfig.setCertificateSource(CERT_SOURCE_UEM.ordinal)
                // Only the UEM branch sets issuer details, taken from serverPath and host. Both
                // are null when there is no server config.
                val issuerPair = getIssuerPair(account.emailAddress)
                val issuer = issuerPair.first
                val issuerToken = issuerPair.second
                certificateConfig.setCertificateIssuer(issuer)
                certificateConfig.setCertificateIssuerToken(issuerToken)
            }
        }

        return certificateConfig
    }

    private fun resolveKeyStoreId(account: Account, authCertInfo: AuthCertInfo, certSource: Int): String {
        if (certSource == CERT_SOURCE_PIVD.ordinal) {
            return AccountCertificateIds.getAccountCertificateId(account.id)
        } else if (certSource == CERT_SOURCE_UEM.ordinal) {
            val authCertInfoResult = resolveSharedKeyStore(account, authCertInfo)
            val authCertInfoProcessingState = authCertInfoResult.first
            // States -2 and -1 give an empty id, while 0 and 1 fall through to the account's own
            // certificate id.
            if (authCertInfoProcessingState == 2) {
                return authCertInfoResult.second
            } else if (authCertInfoProcessingState == -2
                    || authCertInfoProcessingState == -1) {
                return ""
            }
            // First account or issuer not shared: use the account's own certificate id
            return AccountCertificateIds.getAccountCertificateId(account.id)
        } else {
            // Any other source returns an empty id.
            Logger2.warn(logTag, "Invalid source used to generate KeyStoreId for account with id ${account.id}.")
        }
        return ""
    }

    /**
     * @return the certificate alias of the incoming host auth of the given account, or empty if it can't be read
     */
    private fun getKeyStoreIdForAccountId(accountId: Long): String {
        // -1 is treated as an unset account id.
        if (accountId == -1L) {
            Logger2.error(logTag, "Invalid account id.")
            return ""
        }
        val otherAccount = Account.findById(context, accountId)
        if (otherAccount == null) {
            Logger2.error(logTag, "otherAccount is null.")
            return ""
        }
        val otherAccountHostAuthRecv = otherAccount.getIncomingAuth(context)
        if (otherAccountHostAuthRecv == null) {
            Logger2.error(logTag, "getOrCreateHostAuthRecv for other account returned null.")
            return ""
        }
        otherAccount.incomingAuth = otherAccountHostAuthRecv
        // A null certAlias is returned as empty, so every failure path here yields an empty
        // string.
        return otherAccountHostAuthRecv.clientCertAlias ?: ""
    }

    private fun getIssuerPair(emailAddress: String): Pair<String?, String?> {
        val host = mdmConfig.getServerConfig(emailAddress)?.serverPath
        val token = mdmConfig.getServerConfig(emailAddress)?.host
        return Pair(host, token)
    }

    /**
     * Compare issuer, issuerToken from the list of auth cert info.
     * If keyStoreId is not null for any matching AuthCertInfo, it can share that keyStoreId.
     *
     * @return processing state and keystore id: -2 invalid issuer or issuer token, 0 first account,
     * 1 issuer and token not shared, -1 same template in multiple accounts, 2 shared keystore id found
     */
    private fun resolveSharedKeyStore(account: Account, authCertInfo: AuthCertInfo): Pair<Int, String> {

        val issuerPair = getIssuerPair(account.emailAddress)
        val issuer = issuerPair.first
        val issuerToken = issuerPair.second

        // Null and empty values are treated alike, and state -2 returns before any query is run.
        if (issuer == null || issuer.isEmpty() || issuerToken == null || issuerToken.isEmpty()) {
            // This is possible when 2nd or 3rd account is configured to use PIVD.
            Logger2.error(logTag, "issuer or issuerToken is invalid. This is possible when 2nd or 3rd account is configured to use PIVD.")
            return Pair(-2, "")
        }

        // Load the auth cert info of all other accounts
        val cursor = context.contentResolver.query(AuthCertInfo.CONTENT_URI, AuthCertInfo.PROJECTION, "accountKey != ?", arrayOf(authCertInfo.accountKey.toString()), null)
        // The query excludes this account's own row, so only other accounts are compared.
        var authCertInfoList = ArrayList<AuthCertInfo>()
        cursor?.use { c ->
            while (c.moveToNext()) {
                val ati = AuthCertInfo()
                ati.restoreFromCursor(c)
                authCertInfoList.add(ati)
            }
        }

        var isEmpty = authCertInfoList.isEmpty()
        // When there are no other rows at all, the state is 0 and the issuer is never compared.
        if (isEmpty) {
            Logger2.debug(logTag, "This is the first CBA account being configured with id ${account.id}")
            return Pair(0, "")
        }

        // Remove the auth cert info objects from the list if the issuer or the issuerToken is not matching or no keystore id is set
        authCertInfoList = ArrayList(authCertInfoList.filter { ai -> ai.issuer == issuer && ai.issuerToken == issuerToken && ai.keyStoreId != null })

        isEmpty = authCertInfoList.isEmpty()
        if (isEmpty) {
            Logger2.debug(logTag, "Issuer and issuer token not shared for account with id ${account.id}")
            return Pair(1, "")
        }

        val accountKeys = authCertInfoList.map { it.accountKey }

        if (isTemplateSharedAcrossAccounts(account, accountKeys)) {
            Logger2.error(logTag, "Same template used for multiple accounts in the same domain.")
            return Pair(-1, "")
        }

        Logger2.info(logTag, "Found shared keystore id for account with id ${account.id}")
        // If several rows match, the first one in query order supplies the keystore id.
        return Pair(2, authCertInfoList[0].keyStoreId!!/*Should not be null because it's checked above*/)
    }

    /**
     * Check if the same template is used for two accounts of the same domain
     */
    private fun isTemplateSharedAcrossAccounts(account: Account, accountKeys: List<Long>): Boolean {
        // Unreadable aliases come back as empty strings. Two accounts whose aliases both can't be
        // read therefore also count as sharing a template, which gives state -1.
        val keyStoreIdList = accountKeys.map { id -> getKeyStoreIdForAccountId(id) }
        val otherAccountKeyStoreId = getKeyStoreIdForAccountId(account.id)
        val result = keyStoreIdList.contains(otherAccountKeyStoreId)
        return result
    }
}
