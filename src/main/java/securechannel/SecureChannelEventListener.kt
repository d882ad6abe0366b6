/*
 * Turns integer secure channel event codes into logging, a persisted failure counter and, once
 * enough failures build up, an asynchronous recovery request. Success codes 1 and 2 reset the
 * counter. Failure codes go through handleRequestFailure, which debounces by a time window and
 * compares the count with a threshold. Codes 1 and -7 are also forwarded to an observer resolved
 * from SdkModule on each call. The count is kept in default SharedPreferences and so survives
 * process restarts, while the time of the last counted failure is kept only in memory.
 */
package securechannel

import android.content.Context
import android.content.SharedPreferences
import android.os.Process
import androidx.preference.PreferenceManager
import app.SdkModule
import app.diagnostic2.SecureChannelEventObserver
import app.restart.RestartEvent
import app.restart.RestartTarget
import app.util2.Logger2
import app.util2.ErrorReporter2
import com.lanrilor.log.eventreporting.Category
import com.lanrilor.log.eventreporting.EventLogger
import com.lanrilor.log.eventreporting.EventSeverity
import com.lanrilor.log.eventreporting.EventType
import com.lanrilor.storage.PreferenceErrorListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import kotlin.math.abs
import kotlin.time.Duration.Companion.seconds

/**
 * Koin must be started before first use: initializing this object resolves the named dispatcher,
 * and the prefs and recovery code resolve the Context.
 */
object SecureChannelEventListener : KoinComponent {
    private const val MODULE_TAG = "SCEventListener"
    private const val FAILED_REQ_COUNT = "secure_channel_failed_request_count"

    private val prefs by lazy { createPrefs() }

    /**
     * In milliseconds; a failure counts only when more than this has passed since lastFailureTime.
     */
    @Volatile
    private var failureWindow: Long = 5.seconds.inWholeMilliseconds
    @Volatile
    private var failureThreshold: Int = 5
    /**
     * Wall-clock milliseconds of the last counted failure or reset; it starts at 0, so with the
     * default window the first failure after process start counts.
     */
    @Volatile
    private var lastFailureTime = 0L

    /**
     * SupervisorJob keeps one failed recovery coroutine from cancelling the scope for later
     * launches.
     */
    private val backgroundScope = CoroutineScope(get<CoroutineDispatcher>(named("bg_dispatcher")) + SupervisorJob())

    @JvmStatic
    fun onScEvent(event: Int, info: Int? = null) {

        // Codes not listed are ignored, and 0 and -3 only log.
        when (event) {

            0 -> {
                Logger2.debug(MODULE_TAG, "SC Setup Started")
            }

            1 -> {
                // Resetting also restarts the window, so a failure within failureWindow after a
                // successful setup is not counted.
                resetFailures()
                val observer = SdkModule.resolve(SecureChannelEventObserver::class.java)
                observer.onScEvent(1, info)
                Logger2.debug(MODULE_TAG, "SC Setup Ended")
            }

            2 -> {
                Logger2.debug(MODULE_TAG, "SC Decrypt - Done")
                resetFailures()
            }

            -3 -> {
                Logger2.debug(MODULE_TAG,"SC Request is  skipped")
            }

            -6,
            -5,
            -4,
            -2,
            -1 -> {
               Logger2.error(MODULE_TAG, "SC failed due to: ${event}")
                handleRequestFailure()
            }

            -7 -> {
                val observer = SdkModule.resolve(SecureChannelEventObserver::class.java)
                observer.onScEvent(-7, info)
            }

            else -> Unit
        }
    }

    internal fun setFailureWindow(window: Long) {
        failureWindow = window
    }

    internal fun setFailureThreshold(threshold: Int) {
        failureThreshold = threshold
    }

    private fun createPrefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(get<Context>())
    private fun resetFailures() {
        setFailedRequestCount(0)
        lastFailureTime = System.currentTimeMillis()
    }
    internal fun getFailedRequestCount(): Int = prefs.getInt(FAILED_REQ_COUNT, 0)

    // Counts at most one failure per failure window and triggers recovery once the threshold is reached.
    fun handleRequestFailure() {
        // With the defaults, take a reset at 0 s and then failures at 3 s and 6 s: 3000 ms is not
        // over 5000, so the first is not counted, and 6000 ms is, so the count becomes 1 and the
        // window restarts at 6 s. abs also lets a backwards clock jump larger than the window
        // count as elapsed.
        if (abs(System.currentTimeMillis() - lastFailureTime) > failureWindow) {
            setFailedRequestCount(getFailedRequestCount() + 1)
            lastFailureTime = System.currentTimeMillis()
            Logger2.debug(MODULE_TAG, "SC failure seen: ${getFailedRequestCount()}/$failureThreshold")
        } else {
            Logger2.debug(MODULE_TAG, "Seems to be frequent SC failure events: ${getFailedRequestCount()}/$failureThreshold")
        }

        // This check runs even when this failure was not counted. Reaching the threshold resets
        // the count and window before recovery launches, so the next cycle starts from zero.
        if (getFailedRequestCount() >= failureThreshold) {
            resetFailures()
            Logger2.debug(MODULE_TAG, "SC recovery needed from user ${Process.myUserHandle().hashCode()}")
            backgroundScope.launch {
                // If the Context is not a RestartTarget, no restart is delivered, but the event
                // log and error report still run.
                val context = get<Context>()
                (context as? RestartTarget)?.deliver(RestartEvent(-1))
                EventLogger.logEvent(
                    EventType.Information,
                    Category.Communication,
                    "SecureChannelCheckIn",
                    EventSeverity.Information,
                    "SecureChannel",
                    "SC restart needed from user ${Process.myUserHandle().hashCode()} notified to host app!"
                )
                ErrorReporter2.report(
                    get<Context>(),
                    PreferenceErrorListener.PreferenceErrorCode.SECURE_CHANNEL_RECOVERY_ATTEMPTED,
                    "SC recovery triggered from user ${Process.myUserHandle().hashCode()}"
                )
            }
        }
    }

    internal fun setFailedRequestCount(count: Int) {
        // apply() updates the in-memory value at once and writes to disk asynchronously, so the
        // reads right after this call see the new count.
        prefs.edit().putInt(FAILED_REQ_COUNT, count).apply()
    }
}
