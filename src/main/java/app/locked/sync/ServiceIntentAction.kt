package app.locked.sync

import android.content.Intent
import app.di4.AppComponent

/**
 * Starts a service with the intent that reached it while the app was locked.
 */
class ServiceIntentAction : LockedAction {

    constructor(intent: Intent) : super(intent)

    internal constructor(intentParcel: String) : super(intentParcel)

    override val type: Int
        get() = LockedActionsQueue.TYPE_SERVICE

    override fun executeAction() {
        AppComponent.get().getContext().startService(intent)
    }
}
