package app.passcode

import java.util.concurrent.TimeUnit

/**
 * Where the current unified-PIN token is kept: a cached copy in memory and a persisted copy
 * (HwBackedTokenStore keeps it encrypted with a key of the secure hardware element). The
 * application hands it out through component.AppComponent.getTokenStore(); listeners hear of each
 * token that is stored or removed.
 */
interface TokenStore {

    /** Whether a token is held in memory. */
    fun hasCachedToken(): Boolean

    /** Drops the in-memory copy; the persisted token stays. */
    fun clearCache()

    /** Whether the persisted token is protected by a hardware-backed key. */
    fun isHardwareBacked(): Boolean

    /** Removes the persisted token and the in-memory copy. */
    fun clearToken()

    /** Restores the persisted token, waiting at most the given time; null when there is none. */
    @Throws(InterruptedException::class)
    fun loadToken(timeout: Int, unit: TimeUnit): Token?

    /** Persists the in-memory token again, rebuilt with the current key settings. */
    fun saveCurrentToken()

    fun addListener(listener: TokenListener)

    fun removeListener(listener: TokenListener)

    /** The in-memory token, or null. */
    fun getToken(): Token?

    /** Persists the token (null removes it) and tells the listeners; true when it was stored. */
    fun storeToken(token: Token?): Boolean

    /** Whether a session can be restored: a token in memory or a persisted one. */
    fun hasStoredSession(): Boolean

    /** No alarm holds the persisted token here (loadToken reads it directly), so there is nothing to prepare. */
    fun prepareAlarm() {}

    /** Sets the in-memory token without persisting it. */
    fun setToken(token: Token)

    /** A new token from the application's token factory and its current key settings. */
    fun buildToken(): Token

    /** Hears of each token stored (or removed: the token is then null). */
    interface TokenListener {
        fun onTokenStored(tokenStore: TokenStore?, token: Token?)
    }
}
