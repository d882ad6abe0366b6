package app.healthcheck

/**
 * Object for storing the current overall health of the client and the number of health checkers.
 */
data class HealthStatusWithCount(var overallHealthStatus: Int = HealthCheckStatus.UNSET, var healthCheckCount: Int = 0)
