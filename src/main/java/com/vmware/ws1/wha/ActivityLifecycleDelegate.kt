/*
 * Tracks the currently resumed activity and reports open and close transitions to a callback.
 * Resume stores a weak reference and sends OPEN; pause clears it and sends CLOSE; other lifecycle
 * events are ignored. The foreground check also consults an application-level delegate.
 */
package com.vmware.ws1.wha

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.sdk.annotation.OpenForTesting
import app.compliance.AppLifecycleDelegate as ApplicationLifecycleDelegate
import org.koin.java.KoinJavaComponent.get
import java.lang.ref.WeakReference

@OpenForTesting
open class ActivityLifecycleDelegate(private val callback: ActivityLifecycleDelegate.UIChangeCallback) :
    Application.ActivityLifecycleCallbacks {

    /**
     * Resolved from Koin at construction, so its definition must be registered before this object
     * is created.
     */
    private val applicationLifecycleDelegate: ApplicationLifecycleDelegate =
        get(ApplicationLifecycleDelegate::class.java)
    /**
     * Weak so a paused or finished activity is not kept alive here; null means no activity is
     * resumed.
     */
    private var foregroundActivity: WeakReference<Activity?>? = null

    internal fun disable() {
        // Clears tracking only until the next resume; callbacks keep firing.
        this.foregroundActivity = null
    }

    @Synchronized
    fun foregroundActivity(): Activity? {
        with(foregroundActivity) {
            // Returns null both when nothing is tracked and when the activity has been collected.
            return this?.get()
        }
    }

    /**
     * @return true if an activity is resumed or the application lifecycle delegate reports the foreground
     */
    fun isInForeground(): Boolean {
        // Tests the reference, not its referent, so a collected activity still counts as
        // foreground until the next pause.
        return foregroundActivity != null || applicationLifecycleDelegate.isInForeground()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        //no-op
    }

    override fun onActivityDestroyed(activity: Activity) {
        //no-op
    }

    override fun onActivityPaused(activity: Activity) {
        // Cleared before the callback, so the callback already sees no foreground activity.
        foregroundActivity = null
        callback.onUIChange(UIChangeCallback.State.CLOSE, activity)
    }

    override fun onActivityResumed(activity: Activity) {
        foregroundActivity = WeakReference(activity)
        callback.onUIChange(UIChangeCallback.State.OPEN, activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        //no-op
    }

    override fun onActivityStarted(activity: Activity) {
        //no-op
    }

    override fun onActivityStopped(activity: Activity) {
        //no-op
    }

    interface UIChangeCallback {
        enum class State {
            OPEN,
            CLOSE
        }

        fun onUIChange(state: State, activity: Activity)
    }
}
