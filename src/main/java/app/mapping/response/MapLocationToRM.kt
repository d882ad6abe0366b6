package app.mapping.response

import app.calendar.availability.LocationRM
import app.calendar.availability.OutlookGeoCoordinates
import app.calendar.availability.PhysicalAddress
import app.model.GeoCoordinatesNtw
import app.model.LocationNtw
import app.model.PhysicalAddressNtw

/**
 * Arguments are positional, so their order must follow the LocationRM constructor.
 * mapGeoCoordinates builds the PhysicalAddress from address. A null address or null coordinates
 * stays null.
 */
internal fun mapLocation(
    location: LocationNtw,
) = LocationRM(
    location.address?.let { mapGeoCoordinates(it) },
    location.coordinates?.let { mapAddress(it) },
    location.displayName,
    location.locationEmailAddress,
    location.locationUri,
    location.locationType?.a,
    location.uniqueId,
    location.uniqueIdType?.a
)

/**
 * Copies the five coordinate fields in the order the OutlookGeoCoordinates constructor expects.
 */
internal fun mapAddress(
    coordinates: GeoCoordinatesNtw,
) = OutlookGeoCoordinates(
    coordinates.accuracy,
    coordinates.altitude,
    coordinates.altitudeAccuracy,
    coordinates.latitude,
    coordinates.longitude
)

internal fun mapGeoCoordinates(
    address: PhysicalAddressNtw,
) = PhysicalAddress(
    address.city,
    address.countryOrRegion,
    address.postalCode,
    address.state,
    address.street
)
