/*
 * Converts a Graph Location into LocationRM, copying its plain fields, reducing enum fields to
 * their string values and converting the nested address and coordinates through the two helpers
 * below.
 */
package app.mapping.response

import app.calendar.availability.LocationRM
import app.calendar.availability.OutlookGeoCoordinatesRM as OutlookGeoCoordinates
import app.calendar.availability.PhysicalAddress
import com.microsoft.graph.models.Location as LocationNtw
import com.microsoft.graph.models.OutlookGeoCoordinates as GeoCoordinatesNtw
import com.microsoft.graph.models.PhysicalAddress as PhysicalAddressNtw

/**
 * The address goes through mapGeoCoordinates and the coordinates through mapAddress; each helper
 * runs only when its source is non-null, otherwise null is passed.
 */
internal fun LocationNtw.mapLocation() = LocationRM(
    address?.let { mapGeoCoordinates(it) },
    coordinates?.let { mapAddress(it) },
    displayName,
    locationEmailAddress,
    locationUri,
    locationType?.value,
    uniqueId,
    uniqueIdType?.value
)

/**
 * Builds OutlookGeoCoordinatesRM by copying accuracy, altitude, altitude accuracy, latitude and
 * longitude positionally.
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

/**
 * Builds a PhysicalAddress by copying city, country or region, postal code, state and street
 * positionally.
 */
internal fun mapGeoCoordinates(
    address: PhysicalAddressNtw,
) = PhysicalAddress(
    address.city,
    address.countryOrRegion,
    address.postalCode,
    address.state,
    address.street
)
