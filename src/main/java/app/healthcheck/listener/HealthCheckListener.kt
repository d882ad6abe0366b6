package app.healthcheck.listener

/**
 * Told when the status of one health check type changes. The statuses are the health check
 * status constants; type 4 stands for the overall status.
 */
interface HealthCheckListener {

    fun onStatusChanged(type: Int, oldStatus: Int, newStatus: Int)
}
