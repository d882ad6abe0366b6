package app.healthcheck.listener

import app.healthcheck.HealthStatusWithCount

/**
 * Told when the app's overall health changes: its status, or the number of checks at risk.
 */
interface HealthStatusListener {

    fun onHealthStatusChanged(oldStatus: HealthStatusWithCount, newStatus: HealthStatusWithCount)
}
