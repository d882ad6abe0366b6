/*
 * Holds a location's coordinates and their accuracies, each nullable and with no default.
 */
package app.calendar.model

data class OutlookGeoCoordinatesDM(
        val accuracy: Double?,
        val altitude: Double?,
        val altitudeAccuracy: Double?,
        val latitude: Double?,
        val longitude: Double?)
