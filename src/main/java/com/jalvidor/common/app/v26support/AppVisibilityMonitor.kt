package com.jalvidor.common.app.v26support

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import appstate.AppRestrictions
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's visibility as the process lifecycle reports it (the graph's appVisibility and
 * appLifecycleMonitor): the app is visible while at least one of its activities is started.
 * A listener added with [addListener] is told on the main thread when the app moves to the
 * foreground (the process lifecycle's ON_START) and to the background (ON_STOP).
 */
@Singleton
class AppVisibilityMonitor @Inject constructor() {

    fun isAppVisible(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    fun addListener(listener: AppRestrictions) {
        val observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                listener.onAppMovedToForeground()
            }

            override fun onStop(owner: LifecycleOwner) {
                listener.onAppMovedToBackground()
            }
        }
        // The process lifecycle takes observers on the main thread only.
        Handler(Looper.getMainLooper()).post { ProcessLifecycleOwner.get().lifecycle.addObserver(observer) }
    }
}
