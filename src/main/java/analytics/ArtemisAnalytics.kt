/*
 * Sends analytics events to the Artemis backend, setting the backend up lazily on the first event
 * it handles. track drops events when analytics is not allowed, turning an active backend off;
 * otherwise it hands the event to handleEvent on an IO coroutine. handleEvent runs initialize,
 * then posts user properties when they are due and posts the event itself if trackIfNeeded accepts
 * it. The initialized flag and the eventFlags map are shared across those coroutines; once
 * postEvent marks a name in eventFlags as posted, trackIfNeeded skips it.
 */
package analytics

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.analytics3.ArtemisEnvironment
import app.analytics3.initArtemis
import com.lanrilor.act.telemetry.analytics.AnalyticsContext
import com.jalvidor.analyticslibrary.PropertyType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging7.Logger2
import logging.Logger
import app.analytics2.Analytics
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An [AnalyticsTracker] implementation that posts to the Artemis analytics backend.
 */
open class ArtemisAnalytics(
        context: Context,
        private val configurator: AnalyticsSettings,
        private val updatesListener: AnalyticsUpdatesListener
) : AnalyticsTracker {

    private val appContext: Context = context.applicationContext

    /**
     * Changed only by setEnabled, so it mirrors whether Analytics was last enabled; after
     * setEnabled(false), the next handled event runs the setup in initialize again.
     */
    val initialized = AtomicBoolean(false)

    private val logTag = "Boxer/ArtemisAnalytics"
    private val appName = "androidboxer"
    private val productName = "ws1_boxer_android"
    private val logFileName = "analyticslog.txt"

    private val logFileSize = 512_000

    /**
     * Coroutine scope in which tracked events are handled (off the main thread: handling opens the
     * log file and the backend's database, and posts the user properties on a worker thread)
     */
    var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Read from the configurator once, on first access; later changes to the configurator's set
     * are not seen.
     */
    val eventNames: Set<String> by lazy {
        configurator.eventNames
    }

    /**
     * Each ignored name starts as false (not yet posted); postEvent sets it to true. Names missing
     * from the map look up as null.
     */
    val eventFlags: MutableMap<String, Boolean> by lazy {
        val eventFlags = LinkedHashMap<String, Boolean>()
        for (name in configurator.ignoredEventNames) {
            eventFlags[name] = false
        }
        eventFlags
    }

    open fun useStagingServer(): Boolean = false

    open fun setEnabled(enabled: Boolean) {
        if (enabled) {
            Analytics.enable()
        } else {
            Analytics.disable()
        }

        this.initialized.set(enabled)
    }

    open fun postEvent(context: AnalyticsContext) {
        // Only names already present are updated, so the map never grows beyond the ignored names.
        if (eventFlags.containsKey(context.name)) {
            eventFlags[context.name] = true
        }

        Logger.debug(logTag, "Post event [${context.name}]")

        context.track()
    }

    open fun now(): Long = System.currentTimeMillis()

    override fun track(event: AnalyticsEvent) {
        // Nothing is queued while analytics is disallowed, and a backend that was enabled is
        // switched off.
        if (!configurator.isAnalyticsAllowed) {
            disableIfInitialized()
            return
        }

        scope.launch {
            handleEvent(event)
        }
    }

    fun disableIfInitialized() {
        if (initialized.get()) {
            setEnabled(false)
        }
    }

    fun environment(): ArtemisEnvironment {
        return if (useStagingServer()) {
            Logger.info(logTag, "Use Artemis staging server")
            ArtemisEnvironment.staging
        } else {
            Logger.info(logTag, "Use Artemis prod server")
            ArtemisEnvironment.prod
        }
    }

    /**
     * Synchronized with the early return below, so coroutines racing on the IO dispatcher do not
     * open the log file or add a backend twice.
     */
    @Synchronized
    fun initialize() {
        if (initialized.get()) {
            return
        }

        Logger2.openLogFile("${appContext.filesDir}/$logFileName", logFileSize)
        val tracker = Analytics
        val backend = initArtemis(
                appContext,
                productName,
                appName,
                environment(),
                30000L,
                true
        )
        tracker.addBackend(backend)
        tracker.setUserId(configurator.userId)
        // Enabling comes last, so initialized becomes true only after the backend and user id are
        // set.
        setEnabled(true)
        Logger.info(logTag, "Initialized TM analytics")
    }

    @VisibleForTesting
    fun trackEvents(names: Set<String>) {
        for (name in names) {
            val context = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsContext.Type.EVENT,
                    name
            ).build().analyticsContext
            postEvent(context)
        }
    }

    @VisibleForTesting
    fun trackIfNeeded(event: AnalyticsEvent) {
        val name = event.name()
        // Example: if "login" is in eventNames and in the ignored names, the first call sees false
        // and posts it, which flips it to true, so later calls skip it. If "login" is in
        // eventNames but not ignored, the lookup gives null, which is not true, so it is posted on
        // every call.
        if (eventNames.contains(name) && eventFlags[name] != true) {
            val context = event.analyticsContext
            postEvent(context)
        }
    }

    fun handleEvent(event: AnalyticsEvent) {
        initialize()
        if (initialized.get()) {
            postUserProperties()
            trackIfNeeded(event)
        }
    }

    @WorkerThread
    @Synchronized
    fun postUserProperties() {
        // The configurator decides when an update is due.
        if (!configurator.isUserPropertiesUpdateDue) {
            return
        }
        val attributes = configurator.userProperties
        val additional = configurator.superProperties
        val event = AnalyticsEvent.AnalyticsEventBuilder(appContext, AnalyticsContext.Type.USER_PROPERTIES,
                "USER_PROPERTIES".lowercase(Locale.getDefault()))
                .withProperties(attributes)
                .withProperties(additional).build()
        // Both property maps are merged into one event; if both are empty, nothing is posted and
        // the listener is not told, so a later handled event checks again.
        if (event.properties.isNotEmpty()) {
            postEvent(event.analyticsContext)
            // Each label and flag name goes out as a plain EVENT through postEvent, which also
            // marks any of those names that are in eventFlags as posted.
            trackEvents(configurator.accountTypeLabelSet)
            trackEvents(configurator.mdmPolicyFlags)
            val timestamp = now()
            // The timestamp comes from now(), which is open so it can be overridden.
            updatesListener.onPropertiesUpdated(PropertyType.USER_PROPERTY, timestamp)
            Logger.info(logTag, "Post user properties at $timestamp total properties [${event.properties.size}]")
        } else {
            Logger.warn(logTag, "Empty user properties, try again later.")
        }
    }
}
