/*
 * Tracks which service classes have registered for priority handling, sorting them into an
 * important set and a normal set, and uses the important set's size together with app visibility
 * to decide when to start or stop one foreground service. Register, update and unregister calls
 * lock on the service's payload, move its class between the sets, then check foregroundState and
 * getState() to start the foreground service while the app is hidden or stop it once no important
 * class remains. App lifecycle moves, heard after release() adds this object as a listener, repeat
 * those checks and schedule a deferred run of the background service queue. startService2 starts
 * services directly and, when the platform refuses, binds to bindable services or hands the intent
 * to dispatchStartService, which reads the class's ServiceDescriptor annotation to either start
 * the foreground service or queue the intent for later.
 */
package com.jalvidor.common.app.v26support

import android.app.ActivityManager
import android.app.BackgroundServiceStartNotAllowedException
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AndroidRuntimeException
import analytics.AnalyticsEvent
import androidx.annotation.VisibleForTesting
import appstate.AppRestrictions
import androidx.core.content.ContextCompat
import workspace.intelligence.CrashLogger
import app.di4.AppComponent
import app.extensions.getSimpleClassName
import app.logging11.Logger2
import app.email.util.ConversationNotifier
import app.lifecycle.UiUtils
import app.prefs.BatteryOptimizationChecker
import app.task.CallbackFuture
import app.util4.StackTraceUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.service.AbstractBindableIntentService
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * Only the crash logger comes through the constructor; every other collaborator is fetched from
 * AppComponent.get() at call time, so that component must be ready before any method here runs.
 */
class ServiceManagerPostOreo (
    private val crashLogger: CrashLogger
) : ServiceCompat, AppRestrictions {
    @VisibleForTesting
    val logTag: String = LogTags.prefixTag("ServiceManager")

    /**
     * Holds classes whose priorityInfo importance is exactly 1; its size is what getState()
     * reports, and a non-zero size is the condition for starting the foreground service. It is a
     * synchronized set because each register call locks only its own service's payload, so calls
     * for different services may touch the set at the same time.
     */
    private val foregroundPrioritySet: MutableSet<KClass<out ServicePriorityProvider>> = Collections.synchronizedSet(mutableSetOf())
    /**
     * Holds classes registered with any other importance; only getImportance() reads its size, and
     * it plays no part in starting or stopping the foreground service.
     */
    private val normalPrioritySet: MutableSet<KClass<out ServicePriorityProvider>> = Collections.synchronizedSet(mutableSetOf())

    // Foreground service state: 101 and 102 count as running, 103 is set when stopping, 104 initially
    @VisibleForTesting
    val foregroundState = AtomicInteger(104)
    /**
     * Single listener set by addCallback; it gets a snapshot of the important set whenever that
     * set may have changed, and startForeground() sets it back to null.
     */
    private var priorityListener: ServiceCompat.PriorityCallback? = null

    /**
     * Last task submitted by scheduleDeferredUpdate, kept so that no second run is submitted while
     * this one is unfinished.
     */
    private var backgroundTask: CallbackFuture<Boolean>? = null

    /**
     * Counts important registered classes rather than reading foregroundState; every start and
     * stop check compares this count with zero.
     */
    override fun getState() = foregroundPrioritySet.size

    override fun getImportance() = normalPrioritySet.size

    override fun getPriority() = foregroundState.get()

    override fun setImportance(importance: Int) {
        // Writes the value straight into foregroundState with no range check, so any value other
        // than 101 or 102 makes isForegroundRunning() return false.
        foregroundState.set(importance)
    }

    override fun startForeground() {
        priorityListener = null
    }

    override fun stopForeground() {
        // The IllegalStateException from the check is swallowed, so a mismatch is logged but never
        // reaches the caller.
        try {
            validateRunningServices()
        } catch (e: IllegalStateException) {
            // Already logged by validateRunningServices
        }
    }

    /**
     * Sets hold classes, not instances, so registering a second instance of an already registered
     * class adds nothing. A provider that is not a Service throws IllegalArgumentException before
     * any lock is taken.
     */
    override fun setPriorityProvider(service: ServicePriorityProvider) {
        requireServiceType(service)

        // Locking on the payload makes register, update and unregister for the same service run
        // one at a time.
        synchronized(service.payload) {
            val status = importanceCheck(service.priorityInfo)

            selectPrioritySet(status).add(service::class)

            Logger2.verbose(logTag, "${service.javaClass.simpleName} registered: ${if (status) "Important Set" else "Not Important Set"}")

            // Starts only when foregroundState is not 102, at least one important class is
            // registered and the app is hidden; for example, registering the first important class
            // while the app is in the background moves the count from 0 to 1 and starts the
            // service.
            if ((foregroundState.get() != 102) && (getState() > 0) && !AppComponent.get().appVisibility().isAppVisible()) {
                Logger2.verbose(logTag, "register service, starting foreground service: [" + this + "]")
                crashLogger.leaveBreadcrumb("ServiceMngrPostO:registerService starting foreground service")
                // The registering service itself serves as the Context for the start request.
                startForegroundServiceInternal(service as Service, service.javaClass.simpleName)
            }

            // Only important registrations notify the listener, because only the important set is
            // passed on.
            if (status) {
                crashLogger.leaveBreadcrumb("ServiceMngrPostO:registering service with high priority: $service")
                priorityListener?.onProvidersChanged(foregroundPrioritySet.toSet())
            }
        }
    }

    /**
     * Re-sorts an already registered class after its priorityInfo changed: it is removed from
     * whichever set holds it, added to the set for its current importance, and then the foreground
     * service is started or stopped as the new count requires.
     */
    override fun registerProvider(service: ServicePriorityProvider) {

        requireServiceType(service)

        synchronized(service.payload) {
            // unregisterService doubles as the membership test; false means neither set held the
            // class, so nothing is added and an IllegalStateException is reported to the crash
            // logger rather than thrown.
            if (unregisterService(service)) {
                val status = importanceCheck(service.priorityInfo)

                selectPrioritySet(status).add(service::class)

                Logger2.verbose(logTag, "${service.javaClass.simpleName} Priority changed: ${if (status) "Important" else "Not Important"}")

                if ((foregroundState.get() != 102) && (getState() > 0) && !AppComponent.get().appVisibility().isAppVisible()) {
                    Logger2.verbose(logTag, "update service, starting foreground service: : [" + this + "]")
                    startForegroundServiceInternal(service as Service, service.javaClass.simpleName)
                }

                // Covers a class moving from important to normal: if it was the last important
                // class, the count drops to zero and the running foreground service is stopped.
                if (isForegroundRunning() && getState() == 0) {
                    Logger2.verbose(logTag, "update service, stopping foreground service: : [" + this + "]")
                    stopForegroundService(service as Service)
                }

                // Notifies on every successful update, since the class may have entered or left
                // the important set.
                priorityListener?.onProvidersChanged(foregroundPrioritySet.toSet())
            } else {
                Logger2.error(logTag, "Attempted to update service priority for an unregistered service")
                crashLogger.reportException(IllegalStateException("Attempted to update service priority for an unregistered service"))
            }
        }
    }

    /**
     * Removes the class from whichever set holds it and stops the foreground service once no
     * important class remains; an unknown class is reported to the crash logger, not thrown.
     */
    override fun unregisterProvider(service: ServicePriorityProvider) {
        requireServiceType(service)

        synchronized(service.payload) {
            if (unregisterService(service)) {
                Logger2.verbose(logTag, "${service.javaClass.simpleName} unregistered")

                if (isForegroundRunning() && getState() == 0) {
                    Logger2.verbose(logTag, "Unregister service, stopping foreground service: [" + this + "]")
                    stopForegroundService(service as Service)
                }

                // Uses the provider's current priorityInfo, not the set the class was removed
                // from, to decide whether to notify.
                if (importanceCheck(service.priorityInfo)) {
                    priorityListener?.onProvidersChanged(foregroundPrioritySet.toSet())
                }
            } else {
                val errorString = "Attempted to unregister (${service.javaClass.simpleName}) which is an unregistered service"

                Logger2.error(logTag, errorString)
                crashLogger.reportException(IllegalStateException(errorString))
            }
        }
    }

    /** The update of a registered provider's priority is [registerProvider]'s work. */
    override fun updateProvider(service: ServicePriorityProvider) = registerProvider(service)

    /** Registering for the app's foreground/background moves is [release]'s work. */
    override fun initialize() = release()

    override fun release() {
        // Each call adds this object as a listener again; how repeats are handled depends on the
        // lifecycle monitor.
        AppComponent.get().appLifecycleMonitor().addListener(this)
    }

    override fun addCallback(listener: ServiceCompat.PriorityCallback) {
        priorityListener = listener
    }

    override fun getPriorityClasses(): Set<KClass<out ServicePriorityProvider>> {
        // Returns a copy, so callers iterating it are unaffected by later registrations.
        return foregroundPrioritySet.toSet()
    }

    override fun restart() {
        // Only schedules a run of the background queue; registrations and foregroundState are left
        // as they are.
        scheduleDeferredUpdate()
    }

    /**
     * When the app becomes visible, a running foreground service is stopped and the queued intents
     * are given another run.
     */
    override fun onAppMovedToForeground() {
        crashLogger.leaveBreadcrumb("ServiceMngrPostO: onAppMovedToForeground")
        if (isForegroundRunning()) {
            Logger2.verbose(logTag, "onAppMovedToForeground, stopping foreground service: [$this]")
            // No service instance is at hand here, so the application context is used.
            stopForegroundService(AppComponent.get().appContext)
        }
        scheduleDeferredUpdate()
    }

    override fun onAppMovedToBackground() {
        // Same start condition as registration without the visibility check, because the app has
        // just been hidden.
        if ((foregroundState.get() != 102) && (getState() > 0)) {
            crashLogger.leaveBreadcrumb("ServiceMngrPostO: onAppMovedToBackground")
            Logger2.verbose(logTag, "App moved to background, start foreground service: [$this]")
            startForegroundServiceInternal(AppComponent.get().appContext, "onAppMovedToBackground")
        }
    }

    /**
     * Stops through the given context whenever no important class is registered, whatever
     * foregroundState holds.
     */
    override fun attachContext(context: Context) {
        if (getState() == 0) {
            stopForegroundService(context)
        }
    }

    /**
     * Starts the service, falling back to binding or to [dispatchStartService] when the start is refused.
     *
     * @param context The context that wants to start the service.
     * @param intent The description of the service to be started
     *
     * @return The ComponentName of the started service, or null
     */
    override fun startService2(context: Context, intent: Intent): ComponentName? {
        crashLogger.leaveBreadcrumb("ServiceMngrPostO:startServiceSafely OS:${Build.VERSION.SDK_INT} ${intent.getSimpleClassName()} from ${StackTraceUtils.getCallerName()}")

        return try {
            // A refusal arrives as one of the exceptions below; the method then returns null even
            // if the fallback succeeds.
            context.applicationContext.startService(intent)
        } catch (e: ForegroundServiceStartNotAllowedException) {
            Logger2.error(logTag, "startServiceSafely called, ForegroundServiceStartNotAllowedException occurred")
            startInBackgroundOrDispatch(intent, context)
            null
        } catch (e: BackgroundServiceStartNotAllowedException) {
            Logger2.error(logTag, "startServiceSafely called, BackgroundServiceStartNotAllowedException occurred")
            startInBackgroundOrDispatch(intent, context, true)
            null
        } catch (e: IllegalStateException) {
            Logger2.errorWithThrowable(logTag, e, "startServiceSafely called, IllegalStateException occurred")
            startInBackgroundOrDispatch(intent, context)
            null
        }
    }

    /**
     * Binds when the target class extends AbstractBindableIntentService and dispatches otherwise;
     * it always returns null, so callers learn nothing of the outcome.
     */
    private fun startInBackgroundOrDispatch(intent: Intent, context: Context, isResearch: Boolean = false): ComponentName? {
        crashLogger.leaveBreadcrumb("ServiceMngrPostO:executeInBackgroundOrHandleStartService ${intent.getSimpleClassName()}")

        return if (isBindableService(intent.component)) {
            bindAbstractService(context, intent)
            null
        } else {
            Logger2.warn(logTag, "Unable to start service ${intent.component}")
            dispatchStartService(context, intent, isResearch)
            null
        }
    }

    /**
     * Binds to the service instead of starting it.
     */
    private fun bindAbstractService(context: Context, intent: Intent) {
        crashLogger.leaveBreadcrumb("ServiceMngrPostO:Requesting bind service for ${intent.getSimpleClassName()}")
        Logger2.debug(logTag, "Requesting bind service for $intent")
        // BIND_AUTO_CREATE creates the service if it is not running; the connection object is
        // built with the intent.
        context.applicationContext.bindService(
                intent,
                AbstractBindableIntentService.IntentServiceConnection(intent),
                Context.BIND_AUTO_CREATE
        )
    }

    fun isForegroundRunning() = foregroundState.get().let { it == 102 || it == 101 }

    @VisibleForTesting
    fun dispatchStartService(context: Context, intent: Intent, isResearch: Boolean = false): Boolean {
        crashLogger.leaveBreadcrumb("ServiceMngrPostO:handleStartService intent:${intent.getSimpleClassName()}")

        return try {
            // The component class is loaded by name so its annotation can be read; a name that
            // cannot be loaded lands in the ClassNotFoundException branch.
            val serviceClass: Class<*>? = intent.component?.className?.let { name ->
                Class.forName(name)
            }

            if (serviceClass == null) {
                crashLogger.leaveBreadcrumb("ServiceMngrPostO:target class for service is Null")
                crashLogger.reportException(Exception("Target Service Class Name is Null"))
                false
            } else {
                val annotation: ServiceCompat.ServiceDescriptor? = serviceClass.getAnnotation(ServiceCompat.ServiceDescriptor::class.java)
                if (annotation != null) {
                    // Builds the same priority info type that registered providers carry, so
                    // importanceCheck judges it in the same way.
                    val priorityInfo = ServiceCompat.ServicePriorityInfo(annotation.serviceImportance, annotation.isNetworkDependent)

                    if (importanceCheck(priorityInfo) && !isResearch) {
                        Logger2.verbose(logTag, "Unable to start service due to background execution limits, starting foreground service: [$this]")
                        crashLogger.leaveBreadcrumb("ServiceMngrPostO:Unable to start service due to background execution limits, starting foreground service: [$this]")
                        // The original intent travels inside the foreground service's start intent
                        // under the "Start Service" extra.
                        startForegroundServiceInternal(context, serviceClass.simpleName, intent = intent)

                        true
                    } else {
                        Logger2.verbose(logTag, "Unable to start service due to background execution limits, service deferred")
                        crashLogger.leaveBreadcrumb("ServiceMngrPostO:Unable to start service due to background execution limits, service deferred")
                        queueInBackground(intent)
                        false
                    }

                } else {
                    // The breadcrumb is left only in debug builds, but the missing annotation is
                    // reported in every build.
                    if (UiUtils.isDebugBuild()) {
                        crashLogger.leaveBreadcrumb("ServiceMngrPostO:missing annotation intent:${intent.getSimpleClassName()}")
                    }
                    val exceptional = Exception("ServicePriorityConfig annotation not defined")
                    crashLogger.reportException(exceptional)
                    false
                }
            }
        } catch (e: ClassNotFoundException) {
            Logger2.errorWithThrowable(logTag, e, "Failed to handle start service for ${intent.component?.className}")
            crashLogger.reportException(e)
            false
        }
    }

    private fun queueInBackground(intent: Intent) {
        crashLogger.leaveBreadcrumb("ServiceMngrPostO:adding service to background queue: ${intent.getSimpleClassName()}")
        // A queued intent waits until scheduleDeferredUpdate runs executeAll on the queue.
        AppComponent.get().backgroundServiceQueue().enqueue(intent)
    }


    /**
     * @param componentName The component whose class is checked
     * to allow binding.
     *
     * @return True if the called Service should get Bound, otherwise False.
     */
    fun isBindableService(componentName: ComponentName?): Boolean {
        try {
            val serviceClass = componentName?.className?.let { name ->
                Class.forName(name)
            }

            return if (serviceClass != null) {
                AbstractBindableIntentService::class.java.isAssignableFrom(serviceClass)
            } else {
                false
            }
        } catch (e: ClassNotFoundException) {
            Logger2.errorWithThrowable(logTag, e, "Failed to check if %s is bindable", componentName?.className)
            return false
        }
    }

    private fun scheduleDeferredUpdate() {
        // A pending task suppresses a new one, so repeated foreground moves collapse into one
        // queue run; a null or finished task lets a new one be submitted.
        if (backgroundTask?.isDone == false) {
            return
        }

        // The whole queue is executed in one pass by the submitted runnable.
        backgroundTask = AppComponent.get().taskScheduler().submitRunnable(1) {
            AppComponent.get().backgroundServiceQueue().executeAll()
        }
    }

    /**
     * Short-circuits: if the normal set held the class, the important set is not touched. The
     * result is true if either set held it.
     */
    private fun unregisterService(service: ServicePriorityProvider) = (normalPrioritySet.remove(service::class) || foregroundPrioritySet.remove(service::class))

    /**
     * Returns the foregroundPrioritySet for important services, otherwise the normalPrioritySet.
     */
    private val selectPrioritySet = { important: Boolean ->
        if (important) {
            foregroundPrioritySet
        } else {
            normalPrioritySet
        }
    }

    /**
     * Only an importance of exactly 1 counts as important; isNetworkDependent plays no part here.
     */
    private val importanceCheck = { priorityInfo: ServiceCompat.ServicePriorityInfo ->
        priorityInfo.importance == 1
    }

    /**
     * Enforced because the provider is later cast to Service and used as the Context for starting
     * and stopping the foreground service.
     */
    private fun requireServiceType(service: ServicePriorityProvider) {
        if (service !is Service) {
            throw IllegalArgumentException("Only Services should implement PrioritizableService")
        }
    }

    @VisibleForTesting
    fun startForegroundServiceInternal(context: Context, startedBy: String, movingToBackground: Boolean = true, intent: Intent? = null) {
        if (BatteryOptimizationChecker.isIgnoringBatteryOptimizations(context)) {
            AppComponent.get().analytics().track(AnalyticsEvent.Builder("Event", "Battery optimisations off").build())
            crashLogger.leaveBreadcrumb("ServiceMngrPostO:startForegroundService - Ignored startForegroundService request as Boxer is whitelisted")
            Logger2.verbose(logTag, "Ignored startForegroundService request as Boxer is whitelisted")
            return
        }

        if (AppComponent.get().managedConfig().isEnabled() && AppComponent.get().featureFlags().isEnabled("disable_foreground_services")) {
            ConversationNotifier.getInstance(context).onForegroundServicesDisabled()
            return
        }

        try {
            AppComponent.get().analytics().track(AnalyticsEvent.Builder("Event", "Battery optimisations on").build())
            foregroundState.set(101)
            crashLogger.leaveBreadcrumb("ServiceMngrPostO:start BoxerForegroundService OS:${Build.VERSION.SDK_INT} intent:${intent?.getSimpleClassName()}")

            ContextCompat.startForegroundService(context, createForegroundIntent(context, startedBy, movingToBackground, intent))

            // The timestamp is recorded only after the start request returns without throwing.
            AppComponent.get().getSecurePrefs().setForegroundServiceTimeStamp(System.currentTimeMillis())
        } catch (foregroundServiceStartNotAllowedException: ForegroundServiceStartNotAllowedException) {
            // A refused start is only logged at debug level; the caller is not told.
            Logger2.debug(logTag, "startForegroundService called, ForegroundServiceStartNotAllowedException occurred")
        } catch (androidRuntimeException: AndroidRuntimeException) {
            Logger2.debug(logTag, "startForegroundService called, RemoteServiceException/AndroidRuntimeException occurred")
        }
    }

    @VisibleForTesting
    fun stopForegroundService(context: Context) {
        // Stopping goes through startForegroundService with a "Stop Self" extra rather than
        // stopService; state 103 is set first, so isForegroundRunning() returns false even if the
        // request throws.
        foregroundState.set(103)

        val intent =  Intent(context, BoxerForegroundService::class.java).apply {
            putExtra("Stop Self", true)
        }
        try {
            crashLogger.leaveBreadcrumb("ServiceMngrPostO:stopForegroundService OS:${Build.VERSION.SDK_INT} intent:${intent.getSimpleClassName()}")
            ContextCompat.startForegroundService(context, intent);
        } catch (foregroundServiceStartNotAllowedException: ForegroundServiceStartNotAllowedException) {
            Logger2.debug(logTag, "stopForegroundService called, ForegroundServiceStartNotAllowedException occurred")
        } catch (androidRuntimeException: AndroidRuntimeException) {
            Logger2.debug(logTag, "stopForegroundService called, RemoteServiceException/AndroidRuntimeException occurred")
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun clearRegisteredServices() {
        foregroundPrioritySet.clear()
        normalPrioritySet.clear()
    }

    @VisibleForTesting
    internal fun validateRunningServices() {
        val activityManager = AppComponent.get().appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningServiceNames = activityManager.getRunningServices(Integer.MAX_VALUE).mapNotNull { it.service.className }
        val backgroundQueueServiceNames = foregroundPrioritySet.mapNotNull { it.qualifiedName }
        val difference = backgroundQueueServiceNames.filter { it !in runningServiceNames }

        if (difference.isNotEmpty()) {
            val errorMsg = "Registered services state is corrupted: ${difference.joinToString(prefix = "[", postfix = "]")}"

            Logger2.error(logTag, errorMsg)
            throw IllegalStateException(errorMsg)
        }
    }

    @VisibleForTesting
    fun createForegroundIntent(context: Context, startedBy: String, movingToBackground: Boolean = false, startIntent: Intent? = null): Intent {
        val note: String = if (movingToBackground) {
            "FSvcStartedWhenMovedToBackground"
        } else {
            "FSvcStartedFromBackground"
        }

        return Intent(context, BoxerForegroundService::class.java).apply {
            putExtra("Start Service", startIntent)
            putExtra("Started by", startedBy)
            putExtra("Started From", note)
        }
    }

    override fun toString(): String {
        // Summarises the important-class count, app visibility and foregroundState; the log lines
        // above print this through [this].
        return "ForegroundSize = ${getState()}, isAppVisible = ${AppComponent.get().appVisibility().isAppVisible()}, foregroundState = ${foregroundState.get()}"
    }
}
