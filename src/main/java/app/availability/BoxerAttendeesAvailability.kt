/*
 * Wraps a nullable list pairing each String key with a BoxerAttendeeAvailability.
 */
package app.availability

data class BoxerAttendeesAvailability internal constructor(
    internal val attendeesAvailability: List<Pair<String, BoxerAttendeeAvailability>>?,
)
