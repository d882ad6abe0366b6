package app.routing

import com.jalvidor.msprotocols.EwsAvailabilityState
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [HostFilter] that accepts only while the [EwsAvailabilityTracker] reports
 * [EwsAvailabilityState.AVAILABLE] for the given email.
 */
@Singleton
class EwsAvailabilityChecker @Inject constructor(
    private val tracker: EwsAvailabilityTracker
) : HostFilter {
    /**
     * A null email is passed to the tracker unchanged; any state other than AVAILABLE rejects.
     */
    override fun accepts(email: String?): Boolean =
        tracker.getAvailability(email) == EwsAvailabilityState.AVAILABLE
}
