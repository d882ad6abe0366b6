package com.lanrilor.geofencing;

import android.app.Activity;

/**
 * Listener implemented by the consumers of geofencing events.
 */
public interface IGeofencingListener
{
    /**
     * Called if the location is within one of the geofence areas.
     */
    public void onGeofenceEntered();

    /**
     * Called when the geofence area has been exited.
     *
     * @param activity
     */
    public void onGeofenceExited(Activity activity);

    /**
     * Called when the location permission still has to be granted.
     *
     * @param activity
     */
    public void onFixRequired(Activity activity);

    /**
     * Geofencing event notifications. If a violation is made, a callback to get here.
     *
     * @param activity
     * @param reason
     */
    public void onGeofenceError(Activity activity, GeofencingErrorType reason);


    /**
     * Geofencing error notifications. If there is a problem with the location permission, the
     * location providers or obtaining a location fix, a callback to get here.
     *
     * @param activity
     * @param reason
     */
    public void onLocationError(Activity activity, GeofencingErrorType reason);

}
