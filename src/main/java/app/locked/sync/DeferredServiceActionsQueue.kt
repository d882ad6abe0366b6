/*
 * Persists deferred service actions in SecurePrefs through the LockedActionsQueue base, under its
 * own key; enqueue wraps an Intent in a ServiceIntentAction before adding it.
 */
package app.locked.sync

import android.content.Intent
import com.jalvidor.email.prefs.SecurePrefs
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * Queue for serialized actions for background services, deferred while the app is locked.
 */
@Singleton
class DeferredServiceActionsQueue @Inject constructor(
        prefs: SecurePrefs
) : LockedActionsQueue(prefs, "deferredServiceKey") {

    override fun toJson(): JSONObject? {
        // Yields null when nothing is stored, so buildJson is skipped.
        return prefs.deferredServiceActionsQueue?.let { buildJson(it) }
    }

    override fun persist(actions: MutableList<String>?) {
        prefs.deferredServiceActionsQueue = actions
    }

    fun enqueue(intent: Intent) {
        add(ServiceIntentAction(intent))
    }
}
