package app.archive

import android.content.Context
import android.security.KeyChain
import android.security.KeyChainException
import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import app.logging11.Logger2
import com.lanrilor.sdk.context.SDKContext
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import com.jalvidor.emailcommon.utility.SSLUtils
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.LinkedHashMap

/**
 * A utility class with some methods to maintain a reference to an account KeyStore,
 * and allow the retrieval of certificates and private keys from said KeyStore.
 */
object AccountKeyStoreCache {

    const val ALIAS_PREFIX = "AccountAuthenticationCertificateId-"

    /**
     * Map of email -> key store.
     */
    @VisibleForTesting
    val keyStores: MutableMap<CaseInsensitiveString, KeyStore> = LinkedHashMap()

    @JvmStatic
    @Synchronized
    fun clearCache() {
        keyStores.clear()
    }

    @JvmStatic
    @Synchronized
    fun getKeyStore(email: String): KeyStore? {
        val key = CaseInsensitiveString(email)
        return keyStores[key]
    }

    @JvmStatic
    @Synchronized
    fun removeKeyStore(email: String) {
        val key = CaseInsensitiveString(email)
        keyStores.remove(key)
    }

    /**
     * Caches the KeyStore from the provided [SDKContext].
     *
     * @param sdkContext the [SDKContext] that contains the key store to be retrieved
     * @param account the account to add the key store to the cache for
     * @return `true` if a key store was found for the account, `false` otherwise
     * @throws CertificateException
     */
    @JvmStatic
    @Synchronized
    @Throws(CertificateException::class)
    fun cacheKeyStore(sdkContext: SDKContext, account: Account): Boolean {

        // Returns true only when a store is newly added. An account that is already cached returns
        // false, as does a null store.
        val key = CaseInsensitiveString(account.emailAddressValue)
        // caching the key store
        if (keyStores[key] == null) {
            val alias = AppComponent.getInstance().accountCertificateProvider.getCertificateAlias(account)
            try {
                // KeyStoreException is wrapped so callers only handle CertificateException.
                val keyStore = sdkContext.keyStore.loadKeyStore(alias)
                return if (keyStore != null) {
                    keyStores[key] = keyStore
                    Logger2.error(LOG_TAG, "Cached key store. New cache size " + keyStores.size)
                    true
                } else {
                    Logger2.wtfWithThrowable(SSLUtils.LOG_TAG, "Key store is null.", emptyArray())
                    false
                }

            } catch (exception: CertificateException) {
                throw exception
            } catch (exception: KeyStoreException) {
                throw CertificateException(exception)
            }

        } else {
            Logger2.verbose(LOG_TAG, "Found cached KeyStore for the account with id " + account.id)
            return false
        }
    }

    /**
     * Method acting as a replacement for [KeyChain.getPrivateKey], allowing for control
     * over which [KeyStore] is used to locate the certificate chain for the requested alias.
     *
     * @param context the current context
     * @param alias the alias identifier for the private key
     * @param account the account associated with the certificate chain containing the requested
     * private key
     * @return the requested [PrivateKey]
     * @throws KeyChainException
     * @throws InterruptedException
     * @throws UnrecoverableKeyException
     */
    @JvmStatic
    @Synchronized
    @Throws(KeyChainException::class)
    fun getPrivateKey(context: Context, alias: String, account: Account?): PrivateKey? {

        try {
            // A null account uses the system KeyChain, which can block and must not be called on
            // the main thread.
            if (account == null) {
                Logger2.warn(
                        LOG_TAG,
                        "Trying the system keychain to get private key.")
                return KeyChain.getPrivateKey(context, alias)
            }
            // With an account but no cached store, this returns null and does not fall back to the
            // system KeyChain.
            val keyStore = getKeyStore(account.emailAddress) ?: return null
            Logger2.debug(
                    LOG_TAG,
                    "In getPrivateKey method, found cached key store for account with id "
                            + account.id
                            + "."
            )
            // The key is read with a null password.
            return keyStore.getKey(alias, null) as PrivateKey

        } catch (e: KeyStoreException) {
            // KeyStoreException and NoSuchAlgorithmException become KeyChainException.
            // UnrecoverableKeyException passes through unchanged.
            throw KeyChainException(e)
        } catch (ex: UnrecoverableKeyException) {
            throw ex
        } catch (e: NoSuchAlgorithmException) {
            throw KeyChainException(e)
        }

    }

    /**
     * Retrieves the certificate chain associated with the provided {HostAuth}, for later use
     * in the SSL handshake associated with the provided {Account}.
     *
     * @param context the current context
     * @param account the account associated with the certificate chain
     * @param hostAuth the host auth holding the client certificate alias
     * @return the X509Certificate[] corresponding to the client certificate chain for the alias,
     * or an empty array if none is found
     * @throws KeyChainException if the key store cannot be read
     * @throws InterruptedException if the thread is interrupted while waiting for a response
     */
    @JvmStatic
    @Synchronized
    @Throws(KeyChainException::class)
    fun getCertificateChain(
            context: Context,
            account: Account?,
            hostAuth: HostAuth
    ): Array<X509Certificate> {

        try {
            if (account == null) {
                Logger2.warn(
                        LOG_TAG,
                        "Trying the system keychain to get cert chain.")
                // A null chain from KeyChain becomes an empty array, so callers never get null.
                return KeyChain.getCertificateChain(context, hostAuth.clientCertAlias) ?: arrayOf()
            } else {

                val accountEmailAddress = account.emailAddress
                val keyStore = getKeyStore(accountEmailAddress)

                if (keyStore == null) {
                    Logger2.error(LOG_TAG,
                            "No cached KeyStore for the account with id " + account.id)
                    return arrayOf()
                }

                // Lookup order: the saved alias, then that alias with the prefix removed, then the
                // first alias in the store. The first chain found wins.
                var certificateChain = keyStore
                        .getCertificateChain(hostAuth.clientCertAlias)

                if (certificateChain != null) {

                    Logger2.debug(
                            SSLUtils.LOG_TAG,
                            "Found certificate chain using saved alias for the account with id "
                                    + account.id
                                    + "."
                    )

                    // KeyStore returns Certificate[]. Copying with the array class gives
                    // X509Certificate[], and throws ArrayStoreException if any element is not
                    // X509.
                    return Arrays.copyOf(
                            certificateChain,
                            certificateChain.size,
                            Array<X509Certificate>::class.java
                    )

                } else {

                    Logger2.info(
                            SSLUtils.LOG_TAG,
                            "Unable to find certificate chain with prefixed alias for the " +
                                    "account with id "
                                    + account.id
                                    + "."
                    )

                    // The prefix may appear anywhere in the alias; only the text after its first
                    // occurrence is kept. For example, "AccountAuthenticationCertificateId-abc"
                    // becomes "abc".
                    val index = hostAuth.clientCertAlias.indexOf(ALIAS_PREFIX)

                    var accountCertAlias: String? = null

                    if (index != -1) {
                        accountCertAlias = hostAuth.clientCertAlias.substring(index + ALIAS_PREFIX.length)
                        certificateChain = keyStore.getCertificateChain(accountCertAlias)
                    } else {
                        Logger2.info(
                                SSLUtils.LOG_TAG,
                                "Saved alias doesn't have prefix!"
                        )
                    }

                    if (certificateChain != null) {

                        Logger2.info(
                                SSLUtils.LOG_TAG,
                                "Found certificate chain using alias without prefix for the " +
                                        "account with id "
                                        + account.id
                                        + ". "
                                        + "Updating host auth cert alias..."
                        )

                        // The stored alias is rewritten so the next lookup succeeds on the first
                        // try. The update count is only logged, and the chain is returned even
                        // when no row changed.
                        hostAuth.clientCertAlias = accountCertAlias

                        val rowsUpdated = hostAuth.update(context)

                        var message = "Updated host auth cert alias for the account with id "

                        if (rowsUpdated > 0) {
                            message = message + account.id + "."
                        } else {
                            message = "Could not update host auth cert alias for the " +
                                    "account with id " + account.id + "."
                        }
                        Logger2.info(SSLUtils.LOG_TAG, message)

                        return Arrays.copyOf(
                                certificateChain,
                                certificateChain.size,
                                Array<X509Certificate>::class.java
                        )
                    }
                    // Only the first alias is tried, in whatever order the store enumerates them.
                    // An empty store skips this step.
                    var firstAlias: String? = null
                    val aliases = keyStore.aliases()

                    if (aliases.hasMoreElements()) {
                        firstAlias = aliases.nextElement()
                    }

                    if (firstAlias != null) {

                        certificateChain = keyStore.getCertificateChain(firstAlias)

                        if (certificateChain != null) {

                            Logger2.info(
                                    SSLUtils.LOG_TAG,
                                    "Found certificate chain using first alias from KeyStore. Updating host auth cert alias..."
                            )

                            // The alias is persisted as in the prefix case, and a failed update
                            // still returns the chain.
                            hostAuth.clientCertAlias = firstAlias

                            val rowsUpdated = hostAuth.update(context)

                            var message = "Updated host auth cert alias."

                            if (rowsUpdated <= 0) {
                                message = "Could not update host auth cert alias."
                            }

                            Logger2.info(
                                    SSLUtils.LOG_TAG,
                                    message
                            )

                            return Arrays.copyOf(
                                    certificateChain,
                                    certificateChain.size,
                                    Array<X509Certificate>::class.java
                            )
                        }

                    }

                }
            }
        } catch (e: KeyStoreException) {
            // Store read failures surface as KeyChainException, matching getPrivateKey.
            throw KeyChainException(e)
        }

        // Reached when no alias yields a chain; callers get an empty array rather than null.
        return arrayOf()
    }


}
