/*
 * Describes a location; all eight fields are nullable, so any subset may be present.
 */
package app.calendar.model

data class LocationDM(
    val address: PhysicalAddressDM?,
    val coordinates: OutlookGeoCoordinatesDM?,
    val displayName: String?,
    val locationEmailAddress: String?,
    val locationUri: String?,
    val locationType: String?,
    val uniqueId: String?,
    val uniqueIdType: String?
)
