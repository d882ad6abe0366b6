/*
 * Supplies a java.security KeyStore holding a derived credential for certificate authentication.
 * getKeyStore branches on the policy's certConfig flag. When the flag is enabled, it serves the
 * alias stored in preferences. Otherwise it first checks that the credential app is installed and
 * configured, then returns the cached SDK key store entry or fetches a new one. Fetching loads a
 * provider-backed KeyStore, copies one private-key or trusted-certificate entry into the SDK key
 * store under the identifier, and returns the loaded store. Failures surface as ContentException
 * or IllegalConfigException with localised messages. The lateinit fields are filled by injection
 * during construction.
 */
package cert.auth

import annotation2.Keep2
import app.logging.Logger2
import app.preferences.secure.SDKContextHolder
import app.prefs2.PolicyConfiguration
import app.repository.injection.RepositoryComponentHolder
import app.ui.BradaRiaChecker
import com.lanrilor.contentsdk.ContentApplication
import com.lanrilor.contentsdk.comm.exception.ContentException
import com.lanrilor.contentsdk.comm.exception.ContentModule
import com.lanrilor.contentsdk.comm.exception.ErrorCode
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException
import com.lanrilor.storage.SDKKeyStore
import com.lanrilor.credentialext.spi.provider.DerivedCredentialsKeyStoreProvider
import common.delivery.StringResources
import java.security.KeyStore
import java.security.Security
import java.security.cert.X509Certificate
import javax.inject.Inject

/**
 * This class provides key store for the certificate.
 *
 * Fetches the derived credential from the PIV-D provider and caches it in the SDK key store.
 * If the default certificate configuration is enabled, the certificate stored under the default
 * alias is used.
 */
open class CertificateAuthManager(
        private val logger: Logger2,
) : cert.api.CertificateAuthManager {
    private val TAG = "CertificateAuthManager"
    /**
     * Taken from the SDK context when the instance is built; every cache read, write and clear
     * below goes through this store.
     */
    open var sdkKeyStore = SDKContextHolder.getSDKContext().keyStore

    /**
     * Used only for the isBradaRiaInstalled check that guards both the configured-identifier path
     * and fetchFromPivd.
     */
    @Inject
    open lateinit var contentSDKUtil: BradaRiaChecker

    /**
     * Its certConfig.isEnabled flag selects the default-alias path in both getKeyStore and
     * verifyCertificate.
     */
    @Inject
    open lateinit var policyConfiguration: PolicyConfiguration

    @Keep2
    open fun getContext() = ContentApplication.getAppContext()

    init {
        // Runs during construction, so the injected lateinit fields are set before any method can
        // read them.
        RepositoryComponentHolder.get().injectCertificateAuthManager(this)
    }

    companion object {
        var keyStoreProvider = DerivedCredentialsKeyStoreProvider()

        init {
            // The provider is inserted at position 1, the highest preference; the name lookup
            // skips insertion when a provider with that name is already registered.
            if (Security.getProvider(keyStoreProvider.name) == null) {
                Security.insertProviderAt(keyStoreProvider, 1)
            }
        }
    }

    override fun getKeyStore(identifier: String, clearEntry: Boolean): KeyStore? {
        // Example: with certConfig enabled, getKeyStore("x", true) ignores both arguments and
        // serves the alias stored in preferences.
        return if (policyConfiguration.certConfig.isEnabled) {
            getDefaultKeyStore()
        } else {
            loadKeyStoreForIdentifier(identifier, clearEntry)
        }
    }

    private fun getDefaultKeyStore(): KeyStore? {
        val alias = getDefaultAlias()
        // Goes straight to the cache lookup; the install and configuration checks run only if
        // getStoredKeyStore falls back to fetchFromPivd.
        return getStoredKeyStore(alias)
    }

    @Throws(ContentException::class)
    private fun loadKeyStoreForIdentifier(identifier: String, clearEntry: Boolean): KeyStore? {
        // Throws before the cache is touched, and when the provider is unconfigured it also drops
        // the cached entry for this identifier.
        ensureConfigured(identifier)

        // Passing clearEntry=true forces a new fetch even when a cached entry exists;
        // storeCertificate then overwrites that entry.
        return if (hasCertificate(identifier) && !clearEntry) {
            getStoredKeyStore(identifier)
        } else {
            fetchFromPivd(identifier)
        }
    }

    @Throws(ContentException::class)
    private fun ensureConfigured(identifier: String?) {
        if (!contentSDKUtil.isBradaRiaInstalled(getContext())) {
            throw createPivdNotInstalledException()
        }

        // When keyStoreProvider.isKeyStoreConfigured() is false, the cached entry is removed before throwing. A null
        // identifier empties the whole SDK store.
        if (!keyStoreProvider.isKeyStoreConfigured()) {
            clearEntry(identifier)
            throw createPivdNotConfiguredException()
        }
    }

    private fun createPivdNotConfiguredException(): IllegalConfigException {
        return IllegalConfigException(
                getContext().resources.getString(StringResources.StringIds.Cf),
                ErrorCode.PIVD_NOT_CONFIGURED,
                ContentModule.CERTIFICATE_AUTHENTICATION
        )
    }

    @Keep2
    open fun createPivdNotInstalledException(): IllegalConfigException {
        return IllegalConfigException(
                getContext().resources.getString(StringResources.StringIds.Ef),
                ErrorCode.PIVD_NOT_INSTALLED,
                ContentModule.CERTIFICATE_AUTHENTICATION
        )
    }

    open fun getStoredKeyStore(identifier: String): KeyStore? {
        // hasEntry only tests presence, while isAliasValid decides whether the cached entry is
        // usable; an unusable entry is replaced through fetchFromPivd.
        return if (sdkKeyStore.isAliasValid(identifier)) {
            logger.info(TAG, "Getting certificate from SDK Keystore")
            com.lanrilor.storage.SDKKeyStoreUtils().getKeyStore(identifier)
        } else {
            logger.info(TAG, "Certificate invalid or expired, fetching it from PIV-D again")
            fetchFromPivd(identifier)
        }
    }

    @Throws(ContentException::class)
    open fun fetchFromPivd(identifier: String): KeyStore? {
        // Repeats the checks of ensureConfigured because getStoredKeyStore reaches here directly.
        // Unlike ensureConfigured, it leaves the cache untouched when the provider is
        // unconfigured.
        if (!contentSDKUtil.isBradaRiaInstalled(getContext())) {
            throw createPivdNotInstalledException()
        }

        return if (keyStoreProvider.isKeyStoreConfigured()) {
            fetchKeyStore(keyStoreProvider, identifier)
        } else {
            logger.error(TAG, "PIV-D provider not configured")
            throw createPivdNotConfiguredException()
        }
    }

    @Throws(ContentException::class)
    open fun fetchKeyStore(keyStoreProvider: DerivedCredentialsKeyStoreProvider, identifier: String): KeyStore? {
        // Read outside the try, so an exception from getKeyStorePassword propagates unwrapped. A
        // null password fails at the !! inside the try and becomes a CREDENTIAL_ERROR.
        val password = keyStoreProvider.getKeyStorePassword()
        try {
            val myKeyStore = createKeyStore()
            // Loading with a null stream and the provider's password initialises the
            // provider-backed store before its entries are read.
            myKeyStore.load(null, password!!.toCharArray())
            logger.info(TAG, "Fetched certificate from PIV-D")
            // Any failure while copying, including the absence of a usable entry in
            // findCertificateEntry, is converted into the same ContentException below.
            storeCertificate(myKeyStore, identifier)
            return myKeyStore
        } catch (e: Exception) {
            logger.error(TAG, "Exception while getting keystore: $e")
            throw ContentException(
                    getContext().resources.getString(StringResources.StringIds.Af),
                    ErrorCode.CREDENTIAL_ERROR,
                    ContentModule.CERTIFICATE_AUTHENTICATION
            )
        }
    }

    open fun createKeyStore(): KeyStore {
        // The type is resolved through the installed JCA providers; an unknown type makes
        // getInstance throw KeyStoreException, which fetchKeyStore wraps.
        return KeyStore.getInstance("BradaRiaDerivedCredentialAuthentication")
    }

    open fun storeCertificate(originalKeyStore: KeyStore, identifier: String) {
        val certificateEntry = findCertificateEntry(originalKeyStore)
        // The existing entry is removed before setEntry, so the identifier ends up holding only
        // the newly fetched entry.
        if (sdkKeyStore.hasEntry(identifier)) {
            logger.info(TAG, "Removing existing entry for this identifier")
            sdkKeyStore.removeEntry(identifier)
        }
        logger.info(TAG, "Storing certificate to SDK Keystore")
        sdkKeyStore.setEntry(identifier, certificateEntry)
    }

    open fun findCertificateEntry(originalKeyStore: KeyStore): SDKKeyStore.KeyStoreEntry {
        var certEntry: SDKKeyStore.KeyStoreEntry? = null
        val aliases = originalKeyStore.aliases()

        // Every alias is visited and each matching entry overwrites certEntry. Example: if aliases
        // a and b both hold private-key entries, b's entry is the one returned.
        for (currentAlias in aliases) {
            val currentEntry = getKeyStoreEntry(originalKeyStore, currentAlias)
            when (currentEntry) {
                is KeyStore.PrivateKeyEntry ->
                    certEntry = toPrivateKeyEntry(currentAlias!!, currentEntry)
                is KeyStore.TrustedCertificateEntry ->
                    certEntry = toCertificateEntry(currentAlias!!, currentEntry)
                else ->
                    logger.error(TAG, "Invalid certificate entry")
            }
        }

        // If no alias yielded a private-key or trusted-certificate entry, this !! throws
        // NullPointerException, which fetchKeyStore turns into a CREDENTIAL_ERROR.
        return certEntry!!
    }

    override fun clearEntry(identifier: String?) {
        if (identifier != null) {
            sdkKeyStore.removeEntry(identifier)
        } else {
            sdkKeyStore.clear()
        }
    }

    @Throws(ContentException::class)
    override fun verifyCertificate(identifier: String): Boolean {
        // With certConfig enabled, the identifier is replaced by the alias stored in preferences.
        val alias = resolveAlias(policyConfiguration.certConfig.isEnabled, identifier)
        (getKeyStore(alias, false) ?: getKeyStore(alias, true))
                ?: throw buildFetchError()
        // Reaching here means a key store was obtained, either from the cached lookup or from the
        // forced-fetch retry; otherwise the exception above has been thrown.
        return true
    }

    open fun buildFetchError() =
            ContentException(getContext().resources.getString(StringResources.StringIds.Af),
                    ErrorCode.CERTIFICATE_FETCH_ERROR,
                    ContentModule.CERTIFICATE_AUTHENTICATION)

    open fun toPrivateKeyEntry(alias: String, entry: KeyStore.PrivateKeyEntry) =
            SDKKeyStore.KeyStoreEntry.KeyPairEntry(alias, entry.privateKey, entry.certificateChain)

    /**
     * The cast throws ClassCastException for a non-X.509 trusted certificate, and fetchKeyStore
     * wraps that exception as well.
     */
    open fun toCertificateEntry(alias: String, entry: KeyStore.TrustedCertificateEntry) =
            SDKKeyStore.KeyStoreEntry.CertificateEntry(alias, entry.trustedCertificate as X509Certificate)

    open fun hasCertificate(identifier: String) = sdkKeyStore.hasEntry(identifier)

    /**
     * A null protection parameter is passed, so each entry is requested without a per-entry
     * password.
     */
    open fun getKeyStoreEntry(keyStore: KeyStore, alias: String?) = keyStore.getEntry(alias, null)
}
