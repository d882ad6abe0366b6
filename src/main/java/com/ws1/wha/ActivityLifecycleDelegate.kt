/*
 * Tracks the currently resumed Activity and reports resume and pause to a UIChangeCallback as OPEN
 * and CLOSE. Resume stores only a weak reference, so the Activity can still be garbage collected.
 * Pause, and disable, clear that reference. Foreground checks also ask the app-level
 * AppLifecycleDelegate obtained from Koin.
 */
package com.ws1.wha

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.compliance.AppLifecycleDelegate
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.lang.ref.WeakReference

internal open class ActivityLifecycleDelegate (private val callback: UIChangeCallback) :
    Application.ActivityLifecycleCallbacks, KoinComponent {
    private var foregroundActivity: WeakReference<Activity>? = null
    private val applicationLifecycleDelegate: AppLifecycleDelegate = get()


    fun foregroundActivity(): Activity? {
        synchronized(this) {
            return foregroundActivity?.get()
        }
    }

    /**
     * Tests whether a reference is held, not whether it still resolves to a live Activity. It also
     * returns true between a pause and the next resume if the app-level delegate reports the app
     * in the foreground.
     */
    fun isInForeground(): Boolean {
        return foregroundActivity != null || applicationLifecycleDelegate.isInForeground()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        foregroundActivity = WeakReference(activity)
        callback.onUIChange(UIChangeCallback.State.OPEN, activity)
    }

    override fun onActivityPaused(activity: Activity) {
        foregroundActivity = null
        callback.onUIChange(UIChangeCallback.State.CLOSE, activity)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Clears the tracked Activity without notifying the callback; a later resume tracks an
     * Activity again.
     */
    internal fun disable() {
        foregroundActivity = null
    }

    interface UIChangeCallback {
        fun onUIChange(state: State, activity: Activity)
        enum class State {
            OPEN, CLOSE
        }
    }
}
