package app.healthcheck

/** No status stored yet (the preferences read -1 for a status never set). */
const val HEALTH_STATUS_UNKNOWN = -1

const val HEALTH_STATUS_GOOD = 0

const val HEALTH_STATUS_MODERATE = 1

/** The highest level: the overall status is the highest checker status. */
const val HEALTH_STATUS_AT_RISK = 2

/**
 * The health check levels under their colour names, as the checkers return them.
 */
object HealthCheckStatus {
    const val UNSET = HEALTH_STATUS_UNKNOWN
    const val GREEN = HEALTH_STATUS_GOOD
    const val YELLOW = HEALTH_STATUS_MODERATE
    const val RED = HEALTH_STATUS_AT_RISK
}
