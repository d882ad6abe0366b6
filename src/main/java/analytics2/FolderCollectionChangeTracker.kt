/*
 * Keeps file-level state for throttled folder-collection analytics. initialize stores the context
 * and tracker. When the main-looper throttler fires, a high-priority task builds an event from
 * appContext and tracks it if the result is non-null. initialize must run before the throttler
 * first fires, or the lateinit values throw on access.
 */
package analytics2

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Context
import android.os.Handler
import android.os.Looper
import annotation2.Keep2
import app.lifecycle.Throttler
import concurrency.Tasks

private const val THROTTLE_MIN_DELAY = 5_000

private const val THROTTLE_MAX_DELAY = 120_000

@Keep2
lateinit var appContext: Context

@Keep2
lateinit var analytics: AnalyticsTracker

@Keep2
val throttler = Throttler("FldrCollectionChangeThrottler",
        ::onThrottleFired, Handler(Looper.getMainLooper()), THROTTLE_MIN_DELAY, THROTTLE_MAX_DELAY)

fun onThrottleFired() {
    enqueueAnalyticsContext(::createFolderCollectionEvent)
}

fun createFolderCollectionEvent(): AnalyticsEvent? {
   return buildFolderCollectionEvent(appContext)
}

/**
 * Cancels any pending throttle before swapping the context and tracker, so a queued fire does not
 * run just as they change.
 */
@Synchronized
fun initialize(context: Context, analyticsModule: AnalyticsTracker) {
    throttler.cancel()

    appContext = context
    analytics = analyticsModule
}

@Keep2
fun  enqueueAnalyticsContext( analyticsContextGetter: () -> AnalyticsEvent?) {
     Tasks.submitHighPriority { trackContext (analyticsContextGetter) }

}

/**
 * When the getter returns null, nothing is tracked.
 */
fun trackContext(analyticsContextGetter: () -> AnalyticsEvent?) {
    analyticsContextGetter()?.let { analytics.track(it) }
}
