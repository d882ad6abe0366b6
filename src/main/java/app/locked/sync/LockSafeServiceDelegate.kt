package app.locked.sync

import android.app.Service
import android.content.Intent
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import com.jalvidor.common.app.LockedStateManager
import com.lanrilor.sdk.SDKManager
import javax.inject.Inject

/**
 * Encapsulates lock safe details for [android.app.Service]s.
 *
 */
class LockSafeServiceDelegate : InjectableTarget {

    @Inject lateinit var lockedStateManager: LockedStateManager

    @Inject lateinit var lockedActionsQueue: LockedActionsQueue

    init {
        // Injected at construction so the lock checks below work right away.
        AppComponent.inject(this)
    }

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.injectLockSafeServiceDelegate(this)
    }

    fun isLocked(): Boolean {
        return lockedStateManager.isLocked()
    }

    /**
     * Stops the service if it's locked.
     *
     * @return true if [Service.stopSelf] was called, false otherwise.
     */
    fun stopIfLocked(service: Service): Boolean {
        // Stopping the service does not queue anything. The caller decides what happens to pending
        // work.
        if (lockedStateManager.isLocked()) {
            service.stopSelf()
            return true
        }
        return false
    }

    /**
     * @return true if the intent needs no further handling by the caller (it was queued because
     *         the app is locked, or it is ignored), false if the caller should execute it now.
     */
    fun enqueueIntent(intent: Intent?): Boolean {
        // A blocked app (the agent's answer, SDKManager.removeProfileGroup asks it isAppBlocked) or
        // a null intent is reported as handled, and the intent is dropped without being queued.
        val context = AppComponent.graph().getContext()
        if (SDKManager.init(context).removeProfileGroup(context.packageName) || intent == null) {
            return true
        }
        if (lockedStateManager.isLocked()) {
            // The result of add is not checked. True is returned either way.
            lockedActionsQueue.add(ServiceIntentAction(intent))
            return true
        }
        return false
    }

    /**
     * @return true if the app is locked, so the intent (if any) was queued and the service
     *         stopped, false if the caller should execute the intent now.
     */
    fun enqueueAndStop(service: Service, intent: Intent?): Boolean {
        if (lockedStateManager.isLocked()) {
            // With a null intent nothing is queued, but the service is still stopped.
            intent?.run { lockedActionsQueue.add(ServiceIntentAction(this)) }
            service.stopSelf()
            return true
        }
        return false
    }
}
