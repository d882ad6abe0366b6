package app.locked.sync

import android.content.Intent
import app.di4.AppComponent

/**
 * Sends again a broadcast that was held back while the app was locked, such as the change of the
 * device's accounts.
 */
class AttendeeTORTERO : LockedAction {

    constructor(intent: Intent) : super(intent)

    internal constructor(intentParcel: String) : super(intentParcel)

    override val type: Int
        get() = LockedActionsQueue.TYPE_BROADCAST

    override fun executeAction() {
        AppComponent.get().getContext().sendBroadcast(intent)
    }
}
