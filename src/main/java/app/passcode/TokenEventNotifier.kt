package app.passcode

import android.os.Handler
import java.util.WeakHashMap

/**
 * Tells the token store's listeners of each token stored, on the handler's looper; the same work as
 * lanrilor's TokenStorageListenerDelegate for the token store of this package.
 */
class TokenEventNotifier(private val handler: Handler) {

    /** Weak keys: a listener drops out once nothing else holds it. The values are unused. */
    private val listeners = WeakHashMap<TokenStore.TokenListener, Any?>()

    @Synchronized
    fun addListener(listener: TokenStore.TokenListener) {
        listeners[listener] = null
    }

    @Synchronized
    fun removeListener(listener: TokenStore.TokenListener) {
        listeners.remove(listener)
    }

    fun notifyTokenChanged(token: Token?) {
        // Copied under the lock; the callbacks run on the handler without it.
        val snapshot = synchronized(this) { ArrayList(listeners.keys) }
        handler.post {
            // Listeners receive null as the sender, as with TokenStorageListenerDelegate.
            for (listener in snapshot) {
                listener.onTokenStored(null, token)
            }
        }
    }
}
