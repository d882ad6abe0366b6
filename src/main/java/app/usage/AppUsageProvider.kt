/*
 * Collects per-app usage for a time range and returns it as JSON, while its CaptureController
 * start and stop calls only schedule and cancel BatteryLevelUtil work. serializeAppInfos checks
 * the range, then replays every usage event up to endTime into one AppEventStats per package,
 * holding foreground time and sessions. AppStatsUtil carries each package's replay state between
 * events. It then adds Wi-Fi and mobile byte counts for the app's uid and builds one AppData per
 * app with positive foreground time. The list is ranked by foreground time and cut to the
 * requested count.
 */
package app.usage

import android.Manifest
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.VisibleForTesting
import app.battery3.BatteryLevelUtil
import provider.CaptureController
import handler.DataHandler
import app.util3.LazyValue
import app.util3.PermissionChecker
import app.util3.TimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import telemetry.model.AppData

class AppUsageProvider private constructor(
    private val context: Context,
) : CaptureController {

    private val usageStatsManager =
        context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

    private val networkStatsManager =
        context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager

    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private val subscriptionManager =
        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

    private val packageManager = context.packageManager

    private val logTag = AppUsageProvider::class.simpleName

    private var dataHandler: DataHandler? = null
    override fun getDataHandler(): DataHandler? = dataHandler
    override fun setDataHandler(dataHandler: DataHandler?) { this.dataHandler = dataHandler }

    /**
     * Only schedules battery sampling work; usage and network data are read on demand when
     * serializeAppInfos is called.
     */
    override fun startObserving() {
        BatteryLevelUtil.scheduleWork(context)
    }

    /**
     * Cancels the scheduled battery work, then deletes old records on a new IO coroutine that is
     * not awaited, so this returns before deletion finishes.
     */
    override fun stopObserving() {
        BatteryLevelUtil.cancelWork(context)
        CoroutineScope(Dispatchers.IO).launch {
            BatteryLevelUtil.deleteOldRecords(context)
        }
    }

    /**
     * Installed packages with no tracked events, or with zero foreground time, are left out. Times
     * in the output are in seconds and traffic is in MB, for example 2,500,000 bytes total gives
     * 2.5. Returns null when the permission or range check fails.
     */
    fun serializeAppInfos(startTime: Long, endTime: Long, packageUid: Int): String? {
        if (!isQueryRangeValid(startTime, endTime)) return null
        val appInfos = packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
        val eventStatsMap = buildAppEventStats(startTime, endTime)
        val result = mutableListOf<AppData>()

        appInfos.forEach { info ->
            val pkg = info.packageName
            val eventStats = eventStatsMap?.get(pkg)
            val totalForegroundTime: Long? = eventStats?.totalForegroundTime
            if (eventStats != null && totalForegroundTime != null && totalForegroundTime > 0) {
                val appInfo = info.applicationInfo
                // An app whose applicationInfo is null reports zero bytes instead of being
                // skipped.
                val networkStats = appInfo?.run { queryTotalNetworkStats(startTime, endTime, uid) }
                    ?: AppNetworkStats()
                val appName = appInfo?.loadLabel(packageManager)?.toString() ?: pkg
                val version = info.versionName ?: ""
                val usageScore = eventStats.getUsageScore()
                val launchCount = eventStats.countLaunchSessions()
                // Missing session durations become 0, and milliseconds become seconds, so 4500 ms
                // gives 4.5.
                val longestSession = (eventStats.getLongestSessionDuration()?.toFloat() ?: 0f) / 1000
                val shortestSession = (eventStats.getShortestSessionDuration()?.toFloat() ?: 0f) / 1000
                val avgSession = (eventStats.getAverageSessionDuration() ?: 0f) / 1000
                val totalUsageSeconds = totalForegroundTime.toFloat() / 1000
                val totalDataInMb =
                    (networkStats.transmittedBytes + networkStats.receivedBytes).toFloat() /
                            (1000 * 1000)
                // The date is always taken from startTime, even when the range spans several days.
                val formattedDate = TimeUtils.formatEpochMillis(startTime)
                result.add(
                    AppData(
                        appName = appName,
                        appVersion = version,
                        date = formattedDate,
                        totalTimeInForeground = totalUsageSeconds,
                        launchCount = launchCount,
                        avgSession = avgSession,
                        longestSession = longestSession,
                        shortestSession = shortestSession,
                        usageScore = usageScore,
                        totalDataInMb = totalDataInMb,
                    )
                )
            }
        }
        // Ranked by foreground seconds, most first, then limited to at most packageUid entries;
        // take throws on a negative packageUid.
        val datList = result.sortedByDescending { it.totalTimeInForeground }.take(packageUid)
        return Json.encodeToString(datList)
    }

    /**
     * Replays events in time order and keeps a running total per package. A foreground event adds
     * time up to endTime, and a later event of the same class replaces that guess with the real
     * span. Example with startTime 1000 and endTime 10000: a foreground event at 2000 adds 8000, a
     * background event at 5000 adds 3000, and the 8000 is then taken back, leaving 3000. Returns
     * null if no trackable event was found.
     */
    private fun buildAppEventStats(
        startTime: Long,
        endTime: Long,
    ): Map<String, AppEventStats>? {
        val statsMap = mutableMapOf<String, AppEventStats>()
        val eventTracker = mutableMapOf<String, AppStatsUtil>()
        // Events are read from time 0 so that foregrounds before startTime are known when their
        // matching background event falls inside the range.
        val events: UsageEvents = usageStatsManager.queryEvents(0, endTime) ?: return null

        while (events.hasNextEvent()) {
            val event = UsageEvents.Event().apply(events::getNextEvent)
            if (event.isNotTrackable()) continue

            val pkg = event.packageName
            val currentAppEventStats = statsMap.getOrPut(pkg) { AppEventStats(context = context) }
            val currPkgEventState = eventTracker.getOrPut(pkg) { AppStatsUtil() }
            // Reads the event of this class that came before the current one, which is the last
            // recorded event and null for a new class.
            val currClassFirstEvent = currPkgEventState.prevClassEventMap
                .getOrPut(event.className) { null }

            if (event.timeStamp < startTime) {
                // events before startTime only seed the previous-event state
                currPkgEventState.recordEvent(event)
                continue
            }

            // a new session starts when the app comes to the foreground after a long enough
            // pause, or when a session that started before startTime ends. Quick switches
            // between activities of the same app do not start a new session.
            if (isSessionBoundary(currPkgEventState.prevAppEvent, event, startTime)) {
                // For a carried-over session the start is clamped to startTime and includesLaunch
                // is false, so such sessions are not counted as launches.
                val appSession = event.toAppSession(startTime)
                currentAppEventStats.appSessions.add(appSession)

                // time counted before this session is excluded from its duration
                currPkgEventState.durationExcludeCurrSession = currentAppEventStats.totalForegroundTime
            }

            if (event.isForegroundEvent()) {
                // counted up to endTime until a later event of the same class corrects it
                currentAppEventStats.totalForegroundTime +=
                    endTime - event.timeStamp
            } else if (currClassFirstEvent != null && currClassFirstEvent.isSessionPair(event)) {
                // if the foreground event lies before startTime, only the time after
                // startTime is counted
                val firstForegroundTime = maxOf(
                    currClassFirstEvent.timeStamp, startTime
                )
                currentAppEventStats.totalForegroundTime +=
                    event.timeStamp - firstForegroundTime
            }

            // a foreground event of this class inside the range was counted up to endTime;
            // that provisional time is removed now that the class has a newer event
            if (currClassFirstEvent != null
                && currClassFirstEvent.isForegroundEvent()
                && currClassFirstEvent.timeStamp >= startTime
            ) {
                // Foregrounds before startTime were never counted up to endTime, so nothing is
                // taken back for them.
                currentAppEventStats.totalForegroundTime -= endTime - currClassFirstEvent.timeStamp
            }

            // Refreshed on each event, so the newest session's duration always matches the current
            // total minus the total at its start.
            currentAppEventStats.appSessions.lastOrNull()?.duration =
                currentAppEventStats.totalForegroundTime - currPkgEventState.durationExcludeCurrSession

            currPkgEventState.recordEvent(event)
        }

        if (statsMap.isEmpty()) return null
        return statsMap
    }

    /**
     * Sums Wi-Fi traffic with mobile traffic. Below Android Q, with READ_PHONE_STATE granted, it
     * runs one mobile query per distinct subscriber ID of the active subscriptions. Otherwise it
     * runs a single mobile query with a null subscriber ID.
     */
    private fun queryTotalNetworkStats(startTime: Long, endTime: Long, uid: Int): AppNetworkStats {
        val totalStats = queryNetworkUsage(ConnectivityManager.TYPE_WIFI, null, startTime, endTime, uid)
        var subscriberIds: Iterable<String?> = listOf(null)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            && PermissionChecker.checkPermissions(context, Manifest.permission.READ_PHONE_STATE)
        ) {
            val subscriptions = subscriptionManager.activeSubscriptionInfoList
            if (subscriptions != null && subscriptions.isNotEmpty()) {
                // Converting to a set drops duplicate IDs, so each subscriber's traffic is counted
                // once.
                subscriberIds = subscriptions
                    .map { info ->
                        telephonyManager.createForSubscriptionId(info.subscriptionId).subscriberId
                    }
                    .toSet()
            }
        }

        subscriberIds.forEach { subId ->
            val mobileStats =
                queryNetworkUsage(ConnectivityManager.TYPE_MOBILE, subId, startTime, endTime, uid)
            // Mobile bytes are added into the Wi-Fi result object, which is returned as the total.
            totalStats.transmittedBytes += mobileStats.transmittedBytes
            totalStats.receivedBytes += mobileStats.receivedBytes
        }
        return totalStats
    }

    /**
     * Adds txBytes and rxBytes over every bucket the query returns for the uid and network type,
     * then closes the stats object.
     */
    private fun queryNetworkUsage(
        networkType: Int,
        subscriberId: String?,
        startTime: Long,
        endTime: Long,
        uid: Int,
    ): AppNetworkStats {
        val stats = AppNetworkStats()
        val networkStats: NetworkStats =
            networkStatsManager.queryDetailsForUid(
                networkType,
                subscriberId,
                startTime,
                endTime,
                uid
            )

        while (networkStats.hasNextBucket()) {
            val bucket = NetworkStats.Bucket().apply(networkStats::getNextBucket)
            stats.transmittedBytes += bucket.txBytes
            stats.receivedBytes += bucket.rxBytes
        }

        networkStats.close()
        return stats
    }

    /**
     * Fails when usage access is missing, when endTime is later than now, or when startTime is
     * after endTime; equal times pass.
     */
    private fun isQueryRangeValid(startTime: Long, endTime: Long): Boolean {
        if (!PermissionChecker.hasUsageStatsPermission(context)) {
            Log.e(logTag, "Android permission PACKAGE_USAGE_STATS is required to query usage stats.")
            return false
        }
        if (endTime > System.currentTimeMillis() || startTime > endTime) {
            Log.e(logTag, "Invalid start time or end time provided.")
            return false
        }
        return true
    }

    private fun UsageEvents.Event?.isForegroundEvent() =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            this != null && eventType == UsageEvents.Event.ACTIVITY_RESUMED
        } else {
            this != null && eventType == UsageEvents.Event.MOVE_TO_FOREGROUND
        }

    /**
     * From Android Q on, ACTIVITY_STOPPED also counts as leaving the foreground.
     */
    private fun UsageEvents.Event?.isBackgroundEvent() =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            this != null && eventType == UsageEvents.Event.MOVE_TO_BACKGROUND
        } else {
            this != null && (eventType == UsageEvents.Event.MOVE_TO_BACKGROUND
                    || eventType == UsageEvents.Event.ACTIVITY_STOPPED)
        }

    /**
     * True only when this event is a foreground and the next event is a background, which closes a
     * timed span.
     */
    private fun UsageEvents.Event?.isSessionPair(next: UsageEvents.Event) =
        isForegroundEvent() && next.isBackgroundEvent()

    /**
     * A boundary is either a return to the foreground at least minInterval ms after a
     * non-foreground event, or the end of a session begun before startTime. Example: a background
     * at 2000 followed by a foreground at 2300 is 300 ms apart, under 500, so no new session
     * starts. With no previous event the interval is counted from 0.
     */
    private fun isSessionBoundary(
        prevEvent: UsageEvents.Event?,
        event: UsageEvents.Event,
        startTime: Long,
        minInterval: Long = 500L,
    ): Boolean {
        val prevTimeStamp = prevEvent?.timeStamp ?: 0L
        val interval = event.timeStamp - prevTimeStamp
        // background to foreground after a pause of at least minInterval
        val isNewLaunch = !prevEvent.isForegroundEvent() && event.isForegroundEvent() && interval >= minInterval
        // a session that started before startTime ends here
        val isCarriedOverSession = prevEvent.isSessionPair(event) && prevTimeStamp < startTime
        return isNewLaunch || isCarriedOverSession
    }

    private fun UsageEvents.Event.toAppSession(currentTime: Long): AppSession =
        AppSession(
            includesLaunch = isForegroundEvent(),
            startTime = if (isForegroundEvent()) this.timeStamp else currentTime
        )

    /**
     * Only foreground and background events with both a package name and a class name take part in
     * the replay.
     */
    private fun UsageEvents.Event.isNotTrackable() =
        packageName == null
                || className == null
                || !isForegroundEvent() && !isBackgroundEvent()

    /**
     * duration is in milliseconds and is changed during the replay, while startTime is fixed when
     * the session is created.
     */
    data class AppSession(val includesLaunch: Boolean, val startTime: Long, var duration: Long = 0L)

    data class AppNetworkStats(
        var transmittedBytes: Long = 0L,
        var receivedBytes: Long = 0L,
    )

    /**
     * Replay state for one package: its last relevant event, the total at the start of its current
     * session, and the latest event per activity class.
     */
    data class AppStatsUtil(
        var prevAppEvent: UsageEvents.Event? = null,
        var durationExcludeCurrSession: Long = 0L,
        var prevClassEventMap: MutableMap<String, UsageEvents.Event?> = mutableMapOf()
    ) {
        // The per-class entry is always replaced. The app-level event is kept when an
        // ACTIVITY_STOPPED directly follows an ACTIVITY_PAUSED of the same class, so the pause
        // remains the app's latest event for boundary checks.
        fun recordEvent(event: UsageEvents.Event) {
            val prevClassFirstEvent = prevClassEventMap[event.className]
            prevClassEventMap[event.className] = event
            // a stop right after a pause of the same activity does not replace the app's last event
            val isPrevStopping = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && prevClassFirstEvent != null
                    && prevClassFirstEvent.eventType == UsageEvents.Event.ACTIVITY_PAUSED
                    && event.eventType == UsageEvents.Event.ACTIVITY_STOPPED

            if (!isPrevStopping) {
                prevAppEvent = event
            }
        }
    }

    data class AppEventStats(
        var totalForegroundTime: Long = 0L,
        val appSessions: MutableList<AppSession> = mutableListOf(),
        val context: Context,
    ) {

        /**
         * The score is the average battery drain per hour that BatteryLevelUtil works out from
         * this app's sessions, and it may be null.
         */
        fun getUsageScore(): Float? {
            val averageDrain =
                BatteryLevelUtil.getAppAvgBatteryDrainPerHour(context, sessions = appSessions)
            return averageDrain
        }

        /**
         * Mean of the session durations in milliseconds, for example 2000 and 4000 give 3000. Null
         * with no sessions.
         */
        fun getAverageSessionDuration(): Float? {
            if (appSessions.isEmpty()) return null
            return appSessions.map { session -> session.duration }
                .average()
                .toFloat()
        }

        /**
         * Counts only sessions that began with a foreground event inside the range.
         */
        fun countLaunchSessions(): Int =
            if (appSessions.isEmpty()) 0
            else appSessions.sumOf { session ->
                if (session.includesLaunch) 1 else 0
            }

        /**
         * Both extremes are null when there are no sessions.
         */
        fun getLongestSessionDuration() = appSessions.maxByOrNull { it.duration }?.duration

        fun getShortestSessionDuration() = appSessions.minByOrNull { it.duration }?.duration
    }

    /**
     * The companion gives LazyValue the private constructor as its factory, so callers obtain
     * instances through it.
     */
    companion object :
        LazyValue<AppUsageProvider, Context>(::AppUsageProvider)

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    class Factory {
        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        fun create(context: Context): AppUsageProvider = AppUsageProvider(context)
    }
}
