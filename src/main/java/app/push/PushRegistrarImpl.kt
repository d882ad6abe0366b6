/*
 * Supplies the PushRegistrar binding as a single injected instance within its scope. It is built
 * from a context and a SecurePrefs store, for callers that report new push tokens and push events.
 */
package app.push

import android.content.Context
import app.registration.PushRegistrar
import com.jalvidor.email.prefs.SecurePrefs
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class PushRegistrarImpl @Inject constructor(private val context: Context, private val insecurePreferences: SecurePrefs) : PushRegistrar {
    override fun updatePushToken(newPushToken: String) {
        TODO("BINXA-9797")
    }

    override fun onPushEvent(value: Long) {
        TODO("BINXA-9795")
    }
}
