package app.routing

import com.jalvidor.common.logging.LogTags
import java.time.LocalDate
import java.util.concurrent.TimeUnit

/**
 * EWS availability tracker tunables.
 */
object EwsTrackerConfig {
    /** Consecutive hard failures needed before the breaker can trip. */
    const val FAILURE_THRESHOLD: Int = 3

    /** Length in minutes of the availability window requested during cross-validation. */
    const val CROSS_VALIDATION_WINDOW_MINUTES: Long = 30L

    /**
     * This single tag is shared by all tracker log lines.
     */
    val logTag: String = LogTags.prefixTag("EwsAvailTracker")

    /** Date from which the tracker becomes active. */
    val cutoffDate: LocalDate = LocalDate.of(2026, 10, 1)

    /**
     * Floor on the time since last success before the breaker can trip.
     * Keeps brief intermittent clusters (e.g. 3 failures in 30 seconds)
     * from tripping the breaker - the trip rule only fires if
     * the count is met **and** the most recent success is at least this
     * old.
     */
    val failureWindowMillis: Long = TimeUnit.HOURS.toMillis(3)

    /** Cooldown between cross-validation attempts. */
    val cooldownMillis: Long = TimeUnit.MINUTES.toMillis(15)

    /** Cross-validation timeout. */
    val crossValidationTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(30)
}
