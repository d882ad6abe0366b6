/*
 * Runs an Android foreground service that shows a notification listing the registered priority
 * providers while work runs. onStartCommand reads the intent extras and posts the notification. It
 * then either starts a target service through ServiceCompat and marks the state running, or stops
 * itself. When either foreground config flag is on, onCreate registers the service as a
 * ServiceCompat callback and creates a Handler, which drives a repeating refresh task and
 * notification updates; while the Handler is null those paths do nothing. onDestroy marks the
 * state stopped, logs the runtime and cancels the refresh.
 */
package com.jalvidor.common.app.v26support

import android.app.Notification
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags
import com.jalvidor.unified.utils.EmailNotifications
import workspace.intelligence.CrashLogger
import dagger.android.AndroidInjection
import app.di4.AppComponent
import app.extensions.startForegroundCompat
import javax.inject.Inject
import kotlin.reflect.KClass
import log.Logger
import app.archive.ProfilingTimer

class BoxerForegroundService: Service(),  ServiceCompat.PriorityCallback {

    @Inject
    public lateinit var crashLogger: CrashLogger

    /**
     * Resolved when the object is constructed, unlike crashLogger, which is only usable after
     * AndroidInjection.inject runs in onCreate.
     */
    private val serviceManager: ServiceCompat = AppComponent.get().serviceManager

    private val logTag: String = LogTags.prefixTag("BFService")
    @VisibleForTesting
    var handler: Handler? = null

    private val runtime = ProfilingTimer(RUNTIME_NAME)

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
        this.crashLogger.leaveBreadcrumb("FGService::onCreate called")

        this.runtime.start()
        // The Handler has to exist before scheduleRefresh runs below; if both flags are off it
        // stays null, so no refresh is scheduled and onProvidersChanged posts nothing.
        if (AppComponent.get().foregroundServiceConfig.isNotificationUpdateEnabled() ||
            AppComponent.get().foregroundServiceConfig.isPeriodicRefreshEnabled()) {
            this.serviceManager.addCallback(this)
            this.handler = Handler()
        }
        this.scheduleRefresh()
    }

    override fun onDestroy() {
        this.serviceManager.startForeground()
        this.stopForeground(true)
        this.serviceManager.setImportance(STATE_STOPPED)
        this.stopRuntime()
        // Removes the pending refreshTask so it stops rescheduling itself once the service is
        // gone.
        this.cancelRefresh()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every path below returns START_NOT_STICKY, so the system does not recreate the service
        // with a null intent after killing it.
        var retval: Int = Service.START_NOT_STICKY

        if (intent != null) {
            val stopSelf: Boolean = intent.getBooleanExtra(KEY_STOP_SELF, false)
            // Logs the milliseconds since the stored timestamp, for example stored 1000 and now
            // 1500 gives 500. The timestamp is then reset to 0, so a later start without a new
            // timestamp logs the full current epoch time.
            crashLogger.leaveBreadcrumb("FGService::onStartCommand time to ServiceCompat startService first call: ${(System.currentTimeMillis() - AppComponent.get().securePrefs.getForegroundServiceTimeStamp())}")
            AppComponent.get().securePrefs.setForegroundServiceTimeStamp(0L)

            val builtText: String = this.buildNotificationText(
                stopSelf,
                serviceManager.getPriorityClasses()
            )

            // The notification is posted on both branches, so a stop request still calls
            // startForegroundCompat before stopping.
            val foregroundNotification: Notification = EmailNotifications
                .buildForegroundServiceNotification(this, builtText)
            // 201 is the id of the foreground service notification
            this.startForegroundCompat(
                201,
                foregroundNotification
            )
            crashLogger.leaveBreadcrumb("FGService::onStartCommand startForeground called")
            // The KEY_START_SERVICE intent is started through ServiceCompat and skipped when
            // absent; the start is then logged with its origin and the manager is restarted.
            if (!stopSelf) {
                val startedBy: String? = intent.getStringExtra(KEY_STARTED_BY)
                val loggerTag: String? = intent.getStringExtra(KEY_STARTED_FROM)
                val service: Intent? = intent.getParcelableExtra(KEY_START_SERVICE)
                this.serviceManager.setImportance(STATE_RUNNING)
                this.startTargetService(service)
                onForegroundStarted(loggerTag, startedBy)
                this.refreshServices()
                retval = Service.START_NOT_STICKY
            } else {
                // stopSelf(startId) stops the service only if no newer start request has arrived
                // since this one.
                this.stopSelf(startId)
                retval = Service.START_NOT_STICKY
            }
        } else {
            // A null intent posts no notification and leaves the state unchanged.
            crashLogger.leaveBreadcrumb("FGService::onStartCommand null intent")
        }
        return retval
    }

    @VisibleForTesting
    fun startTargetService(targetIntent: Intent?): ComponentName? {
        if (targetIntent != null) {
            return this.serviceManager.startService2(this, targetIntent)
        } else return null
    }

    /**
     * Does nothing while handler is null. Otherwise refreshTask runs once after the interval and
     * then reposts itself with the same delay.
     */
    @VisibleForTesting
    fun scheduleRefresh() =
         this.handler?.postDelayed(this.refreshTask, NOTIFICATION_REFRESH_INTERVAL_MS)

    @VisibleForTesting
    fun cancelRefresh() =
        this.handler?.removeCallbacks(refreshTask)

    // Periodically notifies the service manager and reschedules itself.
    private val refreshTask: Runnable = object : Runnable {
        override fun run() {
            serviceManager.stopForeground()
            this@BoxerForegroundService.handler?.postDelayed(this, NOTIFICATION_REFRESH_INTERVAL_MS)
        }
    }

    /**
     * For example, {Foo::class, Bar::class} gives "Foo, Bar". A class without a simple name, such
     * as an anonymous one, shows "(no name)", and an empty set gives an empty string.
     */
    @VisibleForTesting
    fun buildNotificationText(stopSelf: Boolean, registeredServices: Set<KClass<out ServicePriorityProvider>>): String {
        return if (!stopSelf) {
            registeredServices.joinToString(", ") { it.simpleName ?: "(no name)" }
        } else "Stopping foreground service"
    }

    @VisibleForTesting
    fun refreshServices() {
        this.serviceManager.restart()
    }

    /**
     * Tracks the analytics event with startedBy, or DEFAULT_STARTED_BY when that is null. It
     * records a stats event named by startedFrom only when that extra was present.
     */
    @VisibleForTesting
    fun onForegroundStarted(startedFrom: String?, startedBy: String?) {
        Logger.verbose(logTag, "Started foreground service")
        this.logEvent(
            "Foreground service started",
            "started by service",
            startedBy ?: DEFAULT_STARTED_BY
        )
        if (startedFrom != null) {
            AppComponent.get().stats().recordEvent(startedFrom)
        }
    }

    /**
     * The work is posted to the Handler created in onCreate. It re-posts notification 201 with the
     * new provider names only while the set is non-empty and the manager reports STATE_RUNNING.
     */
    override fun onProvidersChanged(registeredServices: Set<KClass<out ServicePriorityProvider>>) {
        handler?.post {
            if (registeredServices.isNotEmpty() && serviceManager.getPriority() == STATE_RUNNING) {
                val updatedNotification: Notification = EmailNotifications.buildForegroundServiceNotification(
                    this@BoxerForegroundService,
                    buildNotificationText(false, registeredServices)
                )
                this@BoxerForegroundService.startForegroundCompat(201, updatedNotification)
            }
        }
    }

    /**
     * The timer is stopped before elapsedTime is read, so the logged value covers the time from
     * onCreate to this call.
     */
    @VisibleForTesting
    fun stopRuntime() {
        this.runtime.stop()
        this.runtime.logResult()
        Logger.verbose(logTag, "Stopped foreground service")
        this.logEvent("Foreground service stopped","BoxerForegroundService runtime", runtime.elapsedTime)
    }

    /**
     * Each event is built with the "Event" type and one property.
     */
    @VisibleForTesting
    fun logEvent(eventName: String, propertyName: String, propertyValue: Any) {
        val tracker: AnalyticsTracker = AppComponent.get().analyticsTracker
        val builder = AnalyticsEvent.Builder("Event")
        builder.setName(eventName).addProperty(propertyName, propertyValue)
        tracker.track(builder.build())
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class SourceOnlyAnnotation

    companion object {
        const val KEY_START_SERVICE: String = "Start Service" // an Intent

        const val STATE_IDLE: Int = 101
        const val STATE_RUNNING: Int = 102
        const val STATE_PAUSED: Int = 103
        const val STATE_STOPPED: Int = 104
        /**
         * a String
         */
        const val KEY_STARTED_BY: String = "Started by"

        /**
         * a Boolean
         */
        const val KEY_STOP_SELF: String = "Stop Self"

        /**
         * a String
         */
        const val KEY_STARTED_FROM: String = "Started From"
        const val ACTION_APP_MOVED_TO_BACKGROUND: String = "onAppMovedToBackground"
        const val DEFAULT_STARTED_BY: String = "Service started by: unknown"
        const val RUNTIME_NAME: String = "BoxerForegroundService Runtime"
        /**
         * 300000 ms is five minutes.
         */
        const val NOTIFICATION_REFRESH_INTERVAL_MS: Long = 300000L
    }
}
