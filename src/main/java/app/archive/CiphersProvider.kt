/*
 * Picks the cipher suites for an account's SSL sockets. A managed account whose preferences hold a
 * non-empty cipher set gets that set narrowed to what the socket factory supports; every other
 * case gets the factory defaults. The narrowed list is cached after its first computation. Each
 * instance registers itself with the secure delegate at construction, so a policy update through
 * onUpdate forces the next request to recompute.
 */
package app.archive

import annotation2.Keep2
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.google.common.collect.ImmutableSet
import policy.UpdateListener
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.SSLSocketFactory

class CiphersProvider(
    val account: Account?,
    val socketFactory: SSLSocketFactory) : UpdateListener {
    companion object{
        private val TAG = LogTags.prefixTag("CipherProvider")
    }

    /**
     * Cached result of filterCiphers, valid only while cipherListLoaded is true.
     */
    private var cipherSuites:Array<String> = arrayOf()
    private val cipherListLoaded = AtomicBoolean(false)
    private val secureDelegate = AppComponent.get().secureApplicationDelegate

    @get:Keep2
    private val defaultCipherSuites: Array<String> by lazy {
        socketFactory.defaultCipherSuites
    }

    init {
        secureDelegate.registerUpdateListener(this)
    }

    fun getDefaultCiphers(): Array<String> = defaultCipherSuites

    /**
     * The non-null assertions rely on hasPolicyCiphers having just seen a managed, non-null
     * account with a non-empty cipher set.
     */
    fun getEnabledCiphers(): Array<String> {
        if (hasPolicyCiphers()) {
            return filterCiphers(secureDelegate.getAccountPreferences(account!!.id)?.ciphers!!)
        }
        return getDefaultCiphers()
    }

    /**
     * Example: preference {A, B, C} with supported {A, C, D} gives [A, C] and logs a warning for
     * B. Later calls return the cached array, whatever set is passed in, until onUpdate clears the
     * flag.
     */
    private fun filterCiphers(ciphersFromAccountPreference: ImmutableSet<String>): Array<String> {
        if (!cipherListLoaded.get()) {
            val supported =socketFactory.supportedCipherSuites
            val intersection = supported.intersect(ciphersFromAccountPreference)
            cipherSuites = intersection.toTypedArray()
            for (it in ciphersFromAccountPreference - intersection) {
                Logger2.warn(TAG, "Filtering out unsupported cipher $it ")
            }
            cipherListLoaded.set(true)
        }
        return cipherSuites
    }

    fun hasPolicyCiphers(): Boolean {
        // A null or unmanaged account, or missing or empty preference ciphers, all yield false.
        return if (account?.isManaged() == true) {
            val ciphersFromAccountPreference =
                secureDelegate.getAccountPreferences(account.id)?.ciphers
            !ciphersFromAccountPreference.isNullOrEmpty()
        } else false
    }

    override fun onUpdate() {
        cipherListLoaded.set(false)
    }

}
