/*
 * Process-wide analytics entry point: track forwards each context to the engine only while the
 * enabled flag is set, and flush and addBackend pass straight through to that same engine, which
 * comes from the LazyInjected delegate. The user ID is stored together with a log context built
 * from it. enable and disable attach that context to their info log entries, so a user set
 * beforehand is named in those logs.
 */
package app.analytics2

import app.analytics3.AnalyticsBackend
import app.concurrent2.FeatureFlag
import app.concurrent2.reference
import app.logging7.LogContext
import app.logging7.LogDomain
import app.logging7.Logger2
import util.ValueWrapper
import com.lanrilor.act.telemetry.analytics.AnalyticsContext
import com.lanrilor.act.telemetry.logging.LogLevel
import di.LazyInjected
import java.util.concurrent.atomic.AtomicReference

object Analytics {
    /**
     * Label of the log context built in setUserId.
     */
    private const val userIdKey = "User ID"

    private val engine: AnalyticsEngine by LazyInjected(AnalyticsEngine::class)
    val logTag =
        LogDomain("act.telemetry.analytics")
    private val userId =
        AtomicReference<String?>(null)

    private val enabledFlag =
        FeatureFlag(true)

    private val userAttribute =
        AtomicReference<LogContext?>(null)

    /**
     * The log entry is written before the flag changes, so it carries the user context current at
     * that moment.
     */
    fun enable() {
        Logger2.log(
            LogLevel.INFO,
            logTag,
            "Analytics enabled",
            userAttribute.reference
        )
        enabledFlag.enabled = true
    }

    fun disable() {
        Logger2.log(
            LogLevel.INFO,
            logTag,
            "Analytics disabled",
            userAttribute.reference
        )
        enabledFlag.enabled = false
    }

    fun flush() =
        engine.flush()


    fun getUserId(): String? =
        userId.reference

    /**
     * Both references are updated from the same id; a null id clears the ID and leaves no user
     * context for later enable or disable logs.
     */
    fun setUserId(id: String?) {
        userId.reference = id
        userAttribute.reference =
            id?.let {
                ValueWrapper.wrap(LogContext(userIdKey, id))
            }
    }

    fun addBackend(
        backend: AnalyticsBackend
    ) = engine.addBackend(backend)

    fun track(context: AnalyticsContext) {
        // Read on every call, so contexts tracked while disabled are dropped, not queued for
        // later.
        if (!enabledFlag.enabled) return
        engine.track(context)
    }
}
