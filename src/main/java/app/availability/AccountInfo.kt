package app.availability

/**
 * A calendar item as the event up-sync delegates hand it to the protocol layer (an EWS appointment
 * or a Graph event): its server id, its kind, and the sync data stored back for it.
 */
interface AccountInfo {

    /** The item's server id; null while the server has not given one. */
    val id: String?

    /** Null when the server did not say. */
    fun isAllDayEvent(): Boolean?

    /** Null when the server did not say. */
    fun isMeeting(): Boolean?

    /** Whether the server has the meeting cancelled; null when the server did not say. */
    fun isCancelled(): Boolean?

    /** The ids and organizer flag that the local event row keeps for the next sync. */
    fun toSyncItem(): AppointmentSyncData
}
