package com.lanrilor.geofencing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.lanrilor.util.Logger;

/**
 * Tracks the device location for geofencing and handles the fine location permission.
 */
public class GeofenceTracker implements LocationListener
{
    private static final String TAG = "GeofenceTracker";
    LocationManager locationManager;
    Location lastLocation;
    boolean updatesRequested = false;
    /**
     * Passed to ActivityCompat.requestPermissions. The permission result callback gets this code
     * back, which is how the answer is matched to this request.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 500;

    // Minimum distance change to receive onLocationChanged() call
    private static final long MIN_DISTANCE_METERS = 100;

    // Minimum time (in milliseconds) between calls to onLocationChanged()
    private static final long MIN_TIME_INTERVAL_MS = 600000;

    /**
     * Registers this listener with every enabled provider, network and GPS. If neither is enabled,
     * nothing is registered and updatesRequested keeps its previous value.
     */
    protected void startLocationUpdates(Activity activity)
    {
        int locationPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (activity != null && locationPermission == PackageManager.PERMISSION_GRANTED)
        {
            //Does the device have a location provider such as GPS or network based locations?
            try
            {

                locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (isGPSEnabled || isNetworkEnabled)
                {
                    // This is set before registering, so it stays true even when one of the
                    // registrations below throws.
                    updatesRequested = true;
                    if(isNetworkEnabled)
                    {
                        // Both providers use the same limits. A provider calls back at most about
                        // every 600000 ms (10 minutes), and only after the device has moved 100
                        // metres.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_INTERVAL_MS, MIN_DISTANCE_METERS, this);
                    }
                    if(isGPSEnabled)
                    {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_INTERVAL_MS, MIN_DISTANCE_METERS, this);
                    }
                }
            }
            catch (IllegalStateException e)
            {
                Logger.error("Exception in registering for location services");
            }
        }
    }

    /**
     * A single removeUpdates call unregisters this listener from all providers. Nothing happens
     * until startLocationUpdates has obtained a manager.
     */
    protected void stopLocationUpdates(Activity activity)
    {
        int locationPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if( activity != null && locationPermission==PackageManager.PERMISSION_GRANTED && locationManager!=null)
        {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * A cached location, from setLastLocation or an earlier lookup, wins over the providers.
     * Providers are queried only when nothing is cached. Without the permission, the cached value
     * is returned as is, possibly null.
     */
    protected Location getLastLocation(Activity activity)
    {
        int locationPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if( locationPermission==PackageManager.PERMISSION_GRANTED)
        {
            // Prefer the last known network location.
            if(lastLocation == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && locationManager!=null )
            {
                // getLastKnownLocation may return null. In that case the GPS lookup below is
                // tried.
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // Fall back to GPS if no network location is known.
            if(lastLocation == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager!=null )
            {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
        return lastLocation;
    }

    /**
     * Checks for the fine location permission. If it is missing and the user has not denied it
     * previously, the permission is requested from the user.
     *
     * @param activity activity used to check and request the permission
     * @param userDeniedPermissionPreviously true to skip the permission request
     * @return true if the permission is granted, false otherwise
     */
    public boolean requestLocationPermission(Activity activity,boolean userDeniedPermissionPreviously)
    {
        //Are the correct permissions available?
        int locationPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        // The result becomes false whenever the permission is missing, including when a prompt is
        // shown. The prompt answers asynchronously through the permission callback.
        boolean result = true;

        if (locationPermission != PackageManager.PERMISSION_GRANTED )
        {
            if ( !userDeniedPermissionPreviously )
            {
                //Request permission (system should prompt to the user, callback when
                // user responds
                ActivityCompat.requestPermissions( activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            LOCATION_PERMISSION_REQUEST_CODE);
            }
            // Callers must wait for the permission callback to learn the user's answer; this
            // return value does not carry it.
            result = false;
        }
        return result;
    }

    protected boolean isUpdatesRequested()
    {
       return updatesRequested;
    }

    /**
     * The value set here replaces the cache, so later getLastLocation calls return it without
     * querying the providers.
     */
    protected void setLastLocation(Location lastKnownLocation) {
        this.lastLocation = lastKnownLocation;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Every provider update is forwarded to the singleton unfiltered. The policy and session
        // checks happen there.
        GeofencingUtility.getInstance().handleLocationUpdate(location);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }
}
