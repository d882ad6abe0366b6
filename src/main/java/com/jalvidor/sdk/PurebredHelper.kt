/*
 * Reads certificates that another app shares through a content provider, caches them by alias, and
 * decides which alias an account should use for client authentication and which certificates to
 * install for S/MIME. Several instance methods first call refreshCertsFromPurebred and check its
 * result. That method checks the provider app's signing key when the managed config asks for it,
 * decodes each Base64 certificate row and fills certsByAlias. Selection, access checks and
 * installation then filter that shared map by the usage flags of PurebredCertificateInfo and ask
 * the key store through isAliasGranted. The companion holds a static switch, sEnabled, that
 * decides whether CBA and S/MIME settings are looked up per account or from the first server
 * config whose isExpired is true.
 */
package com.jalvidor.sdk

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.security.KeyChainException
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import account.policy.AccountManager2
import account.policy.ServerConfig
import com.jalvidor.certificate.CertAccessRequest
import com.jalvidor.certificate.PrivateKeyRetriever
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.ui.purebred.CertAccessRequesterActivity
import com.jalvidor.sdk.AliasShareHelper.*
import com.jalvidor.email.smime.CertificateAlias
import com.jalvidor.email.smime.storage.CertUtility
import com.jalvidor.email.smime.storage.CertificateManager
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.HostAuth
import com.jalvidor.unified.providers.MailAppProvider
import app.di4.AppComponent
import app.logging11.LogRedactor
import app.logging11.Logger2
import melmemex.PurebredAppSigningKeyRegistry
import app.email.util.ConversationNotifier
import app.prefs.AppSignatureChecker
import smime.ManualCertInstaller
import validation.Base64Validator
import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * The class is open, and isAliasGranted and queryPurebredCerts are open too, so a subclass can
 * replace the key-access check and the provider query.
 */
open class PurebredHelper {
    companion object {
        @VisibleForTesting
        private val TAG = LogTags.prefixTag("PurebredHlpr")

        /**
         * Process-wide switch read by the CBA and S/MIME checks. It is false by default, so until
         * setEnabled(true) is called those checks read only a server config that has isExpired
         * set.
         */
        @VisibleForTesting
        private var sEnabled = false
        fun isEnabled() = sEnabled
        fun setEnabled(enabled: Boolean) { sEnabled = enabled }

        /**
         * Whether the user must confirm granting the app access to the Purebred certificates
         * (CertAccessRequesterFragment's grant button). No console key or setting for it stands in
         * the tree, so the certificate-access step keeps the user's confirmation: always true.
         */
        fun isGrantConfirmationEnabled() = true

        /**
         * Whether one of the shared certificates still waits for the user to grant the app access
         * to its key (its status is not valid: AliasShareHelper's default or invalid status).
         */
        fun hasCertsNeedingAccess(certs: Collection<*>): Boolean =
            certs.any { it is PurebredCertificateInfo && !it.isStatusValid }

        // CBA setting of the first server config
        val isCbaEnabledForPrimary: Boolean
            get() {
                // Takes whichever config the map yields first, with no account matched. A missing
                // config reads as false, and the setting counts as on only when pingInterval
                // equals 2.
                val serverConfig = AppComponent.get().accountManager.serverConfigs.values.firstOrNull()
                return serverConfig?.run { pingInterval == 2 } ?: false
            }

        /**
         * With the switch on, the config registered for this address decides. With it off, only a
         * config with isExpired set and a clientId equal to the address counts. Either way, a
         * missing config gives false.
         */
        fun isCbaEnabledForAccount(emailAddress: String): Boolean {
            val accountManager = AppComponent.get().accountManager
            return if (isEnabled()) {
                val serverConfig = accountManager.getServerConfig(emailAddress)
                serverConfig?.run { pingInterval == 2 } ?: false
            } else {
                isCbaEnabledFor(accountManager, emailAddress)
            }
        }

        /**
         * Example: there are configs for a@x (isExpired false) and b@x (isExpired true). Asking
         * for a@x finds no match, logs a warning with the address redacted, and returns false.
         */
        private fun isCbaEnabledFor(accountManager: AccountManager2, emailAddress: String): Boolean {
            val serverConfig = accountManager.serverConfigs.values
                    .filter { it.isExpired }
                    .firstOrNull { emailAddress == it.clientId }
            if (null == serverConfig) {
                Logger2.warn(getTag(), "querying cba setting for purebred for " +
                        LogRedactor.redactEmail(emailAddress) + " failed because it is not the first managed account")
            }
            return serverConfig?.run { pingInterval == 2 } ?: false
        }

        // S/MIME setting of the first server config
        val isSmimeEnabledForPrimary: Boolean
            get() {
                val serverConfig = AppComponent.get().accountManager.serverConfigs.values.firstOrNull()
                return serverConfig?.run { portOffset == 2 } ?: false
            }

        /**
         * Mirrors isCbaEnabledForAccount, but reads portOffset == 2 instead of pingInterval.
         */
        fun isSmimeEnabledForAccount(emailAddress: String): Boolean {
            val accountManager = AppComponent.get().accountManager
            return if (isEnabled()) {
                val serverConfig = accountManager.getServerConfig(emailAddress)
                serverConfig?.run { portOffset == 2 } ?: false
            } else {
                isSmimeEnabledFor(accountManager, emailAddress)
            }
        }

        /**
         * Same lookup as isCbaEnabledFor. A miss logs a redacted warning and yields false.
         */
        private fun isSmimeEnabledFor(accountManager: AccountManager2, emailAddress: String): Boolean {
            val serverConfig = accountManager.serverConfigs.values
                    .filter { it.isExpired }
                    .firstOrNull { emailAddress == it.clientId }
            if (null == serverConfig) {
                Logger2.warn(getTag(), "querying smime setting for purebred for " +
                        LogRedactor.redactEmail(emailAddress) + " failed because it is not the first managed account")
            }
            return serverConfig?.run { portOffset == 2 } ?: false
        }

        /**
         * True if the account at [emailAddress] takes its CBA or S/MIME certificates from Purebred:
         * the per-account form of [isCbaOrSmimeEnabled].
         */
        fun isPurebredAccount(emailAddress: String) =
                isCbaEnabledForAccount(emailAddress) || isSmimeEnabledForAccount(emailAddress)

        /**
         * Short-circuits, so the S/MIME check runs only when the CBA check is false.
         */
        fun isCbaOrSmimeEnabled(allAccountSettings: Collection<ServerConfig>) =
                isCbaEnabled(allAccountSettings) || isSmimeEnabled(allAccountSettings)

        /**
         * With the switch on, any config with pingInterval 2 turns CBA on. With it off, only the
         * first config with isExpired set is read, so a later matching config is ignored. An empty
         * collection gives false in both branches.
         */
        fun isCbaEnabled(allAccountSettings: Collection<ServerConfig>) =
            if (isEnabled()) {
                allAccountSettings.isNotEmpty()
                        && allAccountSettings.any { it.pingInterval == 2 }
            } else {
                allAccountSettings.firstOrNull { it.isExpired }
                        ?.run { pingInterval == 2 } ?: false
            }

        /**
         * Same two branches as isCbaEnabled, reading portOffset instead.
         */
        fun isSmimeEnabled(allAccountSettings: Collection<ServerConfig>) =
            if (isEnabled()) {
                allAccountSettings.isNotEmpty()
                        && allAccountSettings.any { it.portOffset == 2 }
            } else {
                allAccountSettings.firstOrNull { it.isExpired }
                        ?.run { portOffset == 2 } ?: false
            }

        fun getTag() = TAG

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context such as the
         * application context. Setting the package keeps the intent inside this app.
         */
        fun createCertAccessIntent(context: Context) = Intent(context, CertAccessRequesterActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            `package` = context.packageName
        }

        /**
         * Posts a CertAccessRequest for the account on the app event bus, then clears that
         * account's conversation notifications. Both run on the calling worker thread.
         */
        @WorkerThread
        fun resetAccountCerts(context: Context, accountId: Long) {
            AppComponent.get().eventBus.post(CertAccessRequest(accountId))
            ConversationNotifier.getInstance(context).cancelAccountNotifications(accountId)
        }
    }

    val context: Context
    /**
     * Cache filled by refreshCertsFromPurebred, keyed by the alias the provider reports. The
     * iteration order of this HashMap is not defined, and that order decides selectBestCert's
     * fallback and which alias the install loop handles last. Its PurebredCertificateInfo objects
     * are shared with the maps the other methods build, so status changes made through those maps
     * show here too.
     */
    var certsByAlias: HashMap<String, PurebredCertificateInfo>

    /**
     * Starts with an empty cache. Nothing is queried until a method calls
     * refreshCertsFromPurebred.
     */
    internal constructor(context: Context) {
        this.context = context
        this.certsByAlias = HashMap()
    }

    /**
     * Falls back to the selected alias in three cases: there is no incoming auth, its alias is
     * empty, or any signing cert lacks key access. Otherwise the stored alias is kept if it is
     * cached and date-valid, and getReplacementAlias runs if not. Example: hostAuth holds "old",
     * which is cached but expired, and selectBestCert picks "new", so the result is "new". Each
     * branch refreshes the cache again, so the provider may be queried several times per call.
     */
    @WorkerThread
    @Throws(SecurityException::class)
    fun getClientCertAlias(account: Account): String? {
        val hostAuth = account.getIncomingAuth(context)

        val clientCertAlias: String?
        if (hostAuth == null || TextUtils.isEmpty(hostAuth.clientCertAlias) || hasUnavailableSelectedCert()) {
            Logger2.info(PURE_BRED_HELPER_NAME, "Returning boxer selected alias since host auth alias is null")
            clientCertAlias = getBoxerSelectedAlias()
        } else {
            clientCertAlias = if (isCertUsable(hostAuth.clientCertAlias)) {
                Logger2.info(PURE_BRED_HELPER_NAME, "Returning alias set in hostAuth since there are no new cba certs detected")
                hostAuth.clientCertAlias
            } else {
                getReplacementAlias(hostAuth)
            }
        }
        return clientCertAlias
    }

    /**
     * Prefers the best selected alias only when it exists and differs from the stored one.
     * Otherwise it returns the stored alias, even though isCertUsable rejected it, as the last
     * resort.
     */
    @WorkerThread
    private fun getReplacementAlias(hostAuth: HostAuth): String? {
        Logger2.info(PURE_BRED_HELPER_NAME,
                "The certificate associated with the alias being used has expired")
        Logger2.info(PURE_BRED_HELPER_NAME,
                "Checking if there are any other authentication certs available in purebred app...")
        val validSelectedCert = getBoxerSelectedAlias()
        val altCertificate:String?
        if (validSelectedCert != null && validSelectedCert != hostAuth.clientCertAlias) {
            Logger2.info(PURE_BRED_HELPER_NAME, "found new certificate which could be used for " +
                    "authentication, falling back to that...")
            altCertificate = validSelectedCert
        } else {
            Logger2.info(PURE_BRED_HELPER_NAME, "didn't find any new certificate, so returning " +
                    "hostAuth with expired cert alias for now...")
            altCertificate = hostAuth.clientCertAlias
        }
        return altCertificate
    }

    /**
     * Returns null when the cache is still empty after refreshing, or when selectBestCert finds no
     * signing-usage cert.
     */
    @WorkerThread
    @Throws(SecurityException::class)
    fun getBoxerSelectedAlias(): String? {
        var alias: String? = null
        if (refreshCertsFromPurebred()) {
            val best = selectBestCert()
            alias = best?.aliasName
        }
        return alias
    }

    /**
     * Returns the Purebred alias that matches the given alias ignoring case,
     * or the given alias if the Purebred certificates could not be loaded.
     */
    @WorkerThread
    @Throws(SecurityException::class)
    fun getMatchingAlias(alias: String): String {
        // The match ignores case, so a request for "user@cert" is answered by a cached
        // "User@Cert", and the cached spelling is returned.
        try {
            if (refreshCertsFromPurebred()) {
                return this.certsByAlias.keys.first { it.equals(alias, ignoreCase = true) }
            }
        } catch (e: SecurityException) {
            // A SecurityException from the provider is logged, and the method falls through to
            // returning the argument unchanged.
            Logger2.warnWithThrowable(TAG, e, "boxer does not have access to purebred's content provider")
        }
        Logger2.info(TAG, "populating cert data from purebred failed. Returning alias as $alias")
        return alias
    }

    /**
     * Only signing-usage certs take part. The first one in iteration order is held aside as the
     * final fallback and never sorted into a group. The others fall into three groups, tried in
     * this order: untrusted client certs, trusted client certs, then the rest. Example: with the
     * order A (client, trusted), B (client, untrusted), C (non-client), A is held aside, B is
     * untrusted and C is default, so B wins. A single signing cert is returned as is, and no
     * signing cert gives null.
     */
    private fun selectBestCert(): PurebredCertificateInfo? {
        var cached: PurebredCertificateInfo? = null
        if (!this.certsByAlias.isEmpty()) {
            // only the signature usable certificates are considered
            val certsMap = LinkedHashMap<String, PurebredCertificateInfo>()
            for ((key, value) in this.certsByAlias) {
                if (value.isSigningUsage) {
                    certsMap[key] = value
                }
            }
            // first look for any certificate with CLIENT_AUTH purpose but not trusted.
            val untrustedCertificateAliases = ArrayList<PurebredCertificateInfo>()
            val bestCertificateAliases = ArrayList<PurebredCertificateInfo>()
            val defaultCertificateAliases = ArrayList<PurebredCertificateInfo>()
            var firstCertificateAlias: PurebredCertificateInfo? = null
            for (alias in certsMap.values) {
                if (firstCertificateAlias == null) {
                    firstCertificateAlias = alias
                } else if (alias.isClientCert && !alias.isTrusted) {
                    untrustedCertificateAliases.add(alias)
                } else if (alias.isClientCert && alias.isTrusted) {
                    bestCertificateAliases.add(alias)
                } else {
                    defaultCertificateAliases.add(alias)
                }
            }
            cached = firstCertificateAlias
            if (!untrustedCertificateAliases.isEmpty()) {
                cached = untrustedCertificateAliases.first()
            } else if (!bestCertificateAliases.isEmpty()) {
                // next find the trusted CLIENT_AUTH certificate
                cached = bestCertificateAliases.first()
            } else if (!defaultCertificateAliases.isEmpty()) {
                // otherwise find the first non-CLIENT_AUTH one
                cached = defaultCertificateAliases.first()
            }
        }
        return cached
    }

    /**
     * Keeps certs with signing, S/MIME or encryption usage, then refreshes each one's access
     * status in place before returning. An empty map means the refresh found nothing. Because the
     * values are the cached objects, hasCertsNeedingAccess on the result reads the statuses set
     * here.
     */
    @WorkerThread
    @Throws(SecurityException::class)
    fun getAvailableCerts(): Map<String, PurebredCertificateInfo> {
        if (!refreshCertsFromPurebred()) {
            return emptyMap()
        }
        val accessRefreshedCertsMap = LinkedHashMap<String, PurebredCertificateInfo>()
        val sortedCertsMap = LinkedHashMap<String, PurebredCertificateInfo>()
        for ((key, value) in this.certsByAlias) {
            if (value.isSigningUsage || value.isSmimeUsage || value.isEncryptionUsage) {
                sortedCertsMap[key] = value
            }
        }
        accessRefreshedCertsMap.putAll(sortedCertsMap)
        for ((key, value) in accessRefreshedCertsMap) {
            refreshCertAccess(key, value)
        }

        return accessRefreshedCertsMap
    }

    /**
     * An id of -1, the default in installAllSMIMECertificate, means no account was given, so the
     * provider's default account is looked up by email address. Returns null when the provider
     * instance, its default account or the matching Account is missing.
     */
    @WorkerThread
    private fun getAccount(accountId: Long): Account? {
        if (accountId != -1L) {
            return Account.findById(context, accountId)
        }

        // Without an account id, fall back to the default account.
        if (MailAppProvider.getInstance() == null) {
            return null
        }
        val mailAppProvider = MailAppProvider.getInstance()!!

        val primary = mailAppProvider.getDefaultAccount() ?: return null
        return Account.findByEmailAddress(context, primary.emailAddress) ?: return null
    }

    /**
     * Stores and installs every cached cert with encryption or S/MIME usage for one account. Each
     * record is stored as trusted under the account's email address, and only a successful store
     * leads to installCertificateWithOptions. A SecurityException from the provider ends the whole
     * run after logging, and certs already handled stay installed.
     */
    @WorkerThread
    fun installAllSMIMECertificate(accountId: Long = -1) {
        Logger2.info(TAG, "installAllSMIMECertificate for accountId=$accountId")

        val certificateManager = AppComponent.get().certificateManager
        val account = getAccount(accountId)
        if (account == null) {
            Logger2.error(TAG, "Account is null cannot install certificates")
            return
        }
        val certInstaller = ManualCertInstaller()
        try {
            if (refreshCertsFromPurebred()) {
                val aliasToPurebredCertObj = LinkedHashMap<String, PurebredCertificateInfo>()
                for ((key, value) in this.certsByAlias) {
                    if (value.isEncryptionUsage || value.isSmimeUsage) {
                        aliasToPurebredCertObj[key] = value
                    }
                }
                val aliasToPbcIter = aliasToPurebredCertObj.entries.iterator()
                while (aliasToPbcIter.hasNext()) {

                    val alias = aliasToPbcIter.next()
                    val aliasKey = alias.key
                    val pbCert = alias.value
                    Logger2.debug(TAG, "installAllSMIMECertificate from aliasToPurebredCertObj alias='$aliasKey'")
                    val isSuccessful = certificateManager.storeCertificateRecord(
                            account.emailAddress, CertificateAlias(aliasKey),
                            false,
                            CertificateManager.CertType.PKCS12,
                            pbCert.certificate.encoded,
                            pbCert.certificate.publicKey.encoded,
                            null,
                            null,
                            EmailContent.CertTrustStatus.TRUSTED,
                            account.id,
                            null,
                            true,
                            1
                    )
                    if (isSuccessful) {
                        // Both flags passed to the installer are true only for the last entry,
                        // because hasNext() turns false only after the final next(). With three
                        // aliases, the calls get false, false, then true.
                        certInstaller.installCertificateWithOptions(context, account.id, CertificateAlias(aliasKey), !aliasToPbcIter.hasNext(), !aliasToPbcIter.hasNext())
                    } else {
                        Logger2.warn(TAG, "Certificate with alias: $aliasKey was not installed")
                    }
                }
            }
        } catch (securityException: SecurityException) {
            Logger2.errorWithThrowable(TAG, securityException, "Boxer has no permission to access purebred app")
        }

    }

    /**
     * True when at least one cached signing-usage cert has no private-key access yet, and false
     * when the cache is empty. getClientCertAlias uses this to bypass the stored alias.
     */
    @WorkerThread
    fun hasUnavailableSelectedCert(): Boolean {
        if (this.refreshCertsFromPurebred()) {
            val certsMap = LinkedHashMap<String, PurebredCertificateInfo>()
            for ((key, value) in this.certsByAlias) {
                if (value.isSigningUsage) {
                    certsMap[key] = value
                }
            }
            for (alias in certsMap.keys) {
                if (!isAliasGranted(alias)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Usable means the alias is in the refreshed cache and its certificate passes the date check.
     * An alias the provider does not list is unusable.
     */
    @WorkerThread
    private fun isCertUsable(alias: String): Boolean {
        if (refreshCertsFromPurebred()) {
            val certInfo = this.certsByAlias[alias]
            if (certInfo != null) {
                return CertUtility.isCertificateDateValid(certInfo.certificate)
            }
        }
        return false
    }

    /**
     * Public entry point to isAliasGranted, which stays open so tests can override it.
     */
    @WorkerThread
    fun canAccessAlias(alias: String): Boolean {
        return isAliasGranted(alias)
    }

    /**
     * Checks whether Boxer has been granted access to the private key of the given alias.
     * @param alias
     */
    @VisibleForTesting
    @WorkerThread
    open fun isAliasGranted(alias: String): Boolean {
        return PrivateKeyRetriever().hasPrivateKeyAccess(context, alias)
    }

    /**
     * Returns null without touching the resolver when the provider app fails the trust check, and
     * refreshCertsFromPurebred then adds nothing. The column indexes read in
     * refreshCertsFromPurebred refer to positions in this projection.
     */
    @VisibleForTesting
    open fun queryPurebredCerts(): Cursor? {
        if (!isPurebredTrusted()) {
            Logger2.error(TAG, "Purebred app is not installed or app is not trusted.")
            return null
        }

        val contentResolver = context.contentResolver
        val projection = arrayOf(ALIAS_KEY, CERTIFICATE_KEY,
                TYPE_KEY)
        return contentResolver.query(Uri.parse(ALIAS_PROVIDER_URI), projection, null, null, null)
    }

    /**
     * When the managed config does not ask for a signing-key check, the provider counts as
     * trusted. When it does, the result is true only if some package in the registry passes
     * verifySigningKey, so an empty registry gives false. The loop stops at the first match.
     */
    fun isPurebredTrusted(): Boolean {
        var isTrustedApp = true
        if (needsSigningKeyCheck()) {
            isTrustedApp = false
            val purebredSigningKeyMap = PurebredAppSigningKeyRegistry.signingKeys
            if (!purebredSigningKeyMap.isEmpty()) {
                for ((knownPBAppPackageName, knownPBAppSigningKey) in purebredSigningKeyMap) {
                    if (verifySigningKey(knownPBAppPackageName, knownPBAppSigningKey)) {
                        isTrustedApp = true
                        break
                    }
                }
            }
        } else {
            Logger2.debug(TAG, "Purebred app signing key check not configured")
        }
        return isTrustedApp
    }

    /**
     * This methods checks whether signing key check is needed to be done or not: the console's
     * Purebred trust check setting of the managed profile in force (off without a managed profile).
     */
    private fun needsSigningKeyCheck() =
            AppComponent.get().managedConfig.accountPreferences?.isSigningKeyCheckEnabled == true

    /**
     * This method verifies if the purebred app that boxer found on this device
     * has the same signing keys as expected by boxer.
     *
     */
    @VisibleForTesting
    fun verifySigningKey(knownPBAppPackageName: String, knownPBAppSigningKey: String): Boolean {

        // A key that fails Base64 validation is rejected before any package lookup, so a malformed
        // registry entry fails verification and is logged as an error.
        var isSame = false
        if (Base64Validator.isValid(knownPBAppSigningKey)) {
            isSame = AppSignatureChecker.matchesSigningKey(knownPBAppPackageName, knownPBAppSigningKey,
                    context)
            if (isSame) {
                Logger2.verbose(TAG, "pb app verification successful with $knownPBAppPackageName")
            }
        } else {
            Logger2.error(TAG, "PB app's signing key boxer has is not in valid base64 format Returning trust check as false")
        }
        return isSame
    }

    /**
     * Same scan as hasUnavailableSelectedCert, but over encryption and S/MIME usage rather than
     * signing. Returns true at the first cert without key access.
     */
    @WorkerThread
    fun needsCertAccessRequest(): Boolean {
        if (this.refreshCertsFromPurebred()) {
            val aliasToPurebredCertObj = LinkedHashMap<String, PurebredCertificateInfo>()
            for ((key, value) in this.certsByAlias) {
                if (value.isEncryptionUsage || value.isSmimeUsage) {
                    aliasToPurebredCertObj[key] = value
                }
            }
            for (aliasKey in aliasToPurebredCertObj.keys) {
                if (!isAliasGranted(aliasKey)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Each cursor row is decoded from Base64 into an X.509 certificate and stored under the row's
     * alias, replacing any entry with that alias. use closes the cursor even when parsing fails,
     * and a null cursor skips the loop. A CertificateException stops the loop after logging, and
     * rows already added are kept. Every caller reads the map only when this returns true, which
     * happens whenever the cache holds at least one cert.
     */
    @WorkerThread
    @Throws(SecurityException::class)
    fun refreshCertsFromPurebred(): Boolean {
        try {
            Logger2.debug(TAG, "Requesting certs from PB and clearing PB certs map")

            this@PurebredHelper.queryPurebredCerts()?.use { cursor ->
                while (cursor.moveToNext()) {
                    val byteData = Base64.decode(cursor.getString(CERTIFICATE_COLUMN_INDEX), Base64.DEFAULT)
                    val certStream = ByteArrayInputStream(byteData)

                    val certificate = CertificateFactory.getInstance("X.509")
                            .generateCertificate(certStream) as X509Certificate
                    val alias = cursor.getString(ALIAS_COLUMN_INDEX)

                    this.certsByAlias[alias] = PurebredCertificateInfo(context, alias, certificate)
                    Logger2.debug(TAG, "cert added in map with alias=$alias serialNumber="
                            + certificate.serialNumber)
                }
            }
        } catch (e: CertificateException) {
            Logger2.errorWithThrowable(PURE_BRED_HELPER_NAME, e, "Error while fetching cert data from PB provider")
        }

        Logger2.debug(TAG, "Count of PB cert in map = " + this.certsByAlias.size)
        return this.certsByAlias.size > 0
    }

    /**
     * Refreshes the cached access status of the given certificate.
     */
    private fun refreshCertAccess(alias: String, certInfo: PurebredCertificateInfo) {
        try {
            //check if certificate with alias is granted access
            if (isAliasGranted(alias)) {
                certInfo.status = STATUS_VALID // certificate is granted access
            } else {
                certInfo.status = STATUS_INVALID
            }
        } catch (e: KeyChainException) {
            Logger2.errorWithThrowable(TAG, e, "alias: $alias is either not present or boxer has no access to the certificates yet")
        }
    }
}
