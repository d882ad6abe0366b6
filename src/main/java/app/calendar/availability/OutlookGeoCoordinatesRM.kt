package app.calendar.availability

/**
 *
 *[OutlookGeoCoordinatesRM] location object
 *
 * @param accuracy The accuracy of the latitude and longitude.
 * @param altitude The altitude of the location.
 * @param altitudeAccuracy The accuracy of the altitude.
 * @param latitude The latitude of the location.
 * @param longitude The longitude of the location.
 *
 */
data class OutlookGeoCoordinatesRM(
    val accuracy: Double?,
    val altitude: Double?,
    val altitudeAccuracy: Double?,
    val latitude: Double?,
    val longitude: Double?
)
