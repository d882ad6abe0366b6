package com.lanrilor.geofencing;

/**
 * Why geofencing or the location it needs failed; reported to IGeofencingListener.
 */
public enum GeofencingErrorType {
    /** The platform's limit of registered geofences was reached. */
    GEOFENCING_LIMIT_ERROR,
    /** Neither GPS nor the network location provider is enabled. */
    GPS_NETWORK_DISABLED_ERROR,
    /** No location fix could be obtained. */
    GEOFENCING_FIX_ERROR,
    /** The app lacks the location permission. */
    LOCATION_PERMISSION_ERROR
}
