/*
 * Holds appointment sync identifiers; only syncId lacks a default, though it may be null.
 */
package app.availability

data class AppointmentSyncData(
    val syncId: String?,
    val changeKey: String? = null,
    val iCalUid: String? = null,
    val isOrganizer: Boolean = false,
)
