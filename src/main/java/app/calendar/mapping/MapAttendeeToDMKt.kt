/*
 * Copies location data from the availability models into the domain models field by field. The
 * nested address and coordinates are converted, and every other value passes through unchanged.
 */
package app.calendar.mapping

import app.calendar.model.LocationDM
import app.calendar.model.OutlookGeoCoordinatesDM
import app.calendar.model.PhysicalAddressDM
import app.calendar.availability.LocationRM
import app.calendar.availability.OutlookGeoCoordinatesRM
import app.calendar.availability.PhysicalAddress

/**
 * A null address or null coordinates stays null. The constructor takes its arguments by position,
 * so their order must match LocationDM's parameter order.
 */
internal fun LocationRM.mapEventAttendee() =
    LocationDM(
        address?.mapAttendeeContact(),
        coordinates?.mapAddress(),
        displayName,
        locationEmailAddress,
        locationUri,
        locationType,
        uniqueId,
        uniqueIdType)

/**
 * The five values are passed by position. If two neighbouring parameters share a type, swapping
 * them would still compile.
 */
internal fun OutlookGeoCoordinatesRM.mapAddress() =
    OutlookGeoCoordinatesDM(
        accuracy,
        altitude,
        altitudeAccuracy,
        latitude,
        longitude)

internal fun PhysicalAddress.mapAttendeeContact() =
    PhysicalAddressDM(
        city,
        countryOrRegion,
        postalCode,
        state,
        street)
