/*
 * Describes one location in optional forms (postal address, coordinates, name, email or URI) plus
 * type and unique-id tags, and every field may be null.
 */
package app.calendar.availability

data class LocationRM(
    val address: PhysicalAddress?,
    val coordinates: OutlookGeoCoordinatesRM?,
    val displayName: String?,
    val locationEmailAddress: String?,
    val locationUri: String?,
    val locationType: String?,
    val uniqueId: String?,
    val uniqueIdType: String?
)
