package com.lanrilor.geofencing;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.lanrilor.login.timeout.SDKSessionManagerInternal;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.configuration.SDKGeofenceArea;
import com.lanrilor.sdk.context.SDKContextManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Utility class to obtain current client location, get location updates and check against the Geofences
 */
public class GeofencingUtility
{
    GeofenceTracker geofenceTracker = new GeofenceTracker();
    private static final String TAG = "GeofencingUtility";
    private IGeofencingListener listener;
    /**
     * Empty until startGeofencing runs, so get() returns null before that. The reference is weak
     * so the activity can still be garbage collected.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private static GeofencingUtility instance;
    /**
     * True after a permission request has been shown and not yet resolved. It is passed back as
     * userDeniedPermissionPreviously, so the next startGeofencing does not prompt again.
     */
    private boolean permissionPending = false;
    private GeofencingUtility()
    {
    }

    /**
     * Created lazily. The method is synchronized so concurrent first callers share one instance.
     */
    public synchronized static GeofencingUtility getInstance()
    {
        if(instance==null)
        {
            instance = new GeofencingUtility();
        }
        return instance;
    }
    /**
     * Starts geofencing for the given activity if geofencing is enabled and geofence areas are defined.
     * The location permission is requested when it is missing, and the geofence state is updated
     * with the result.
     *
     * @param activity top-level UI component; nothing is done if it is null
     */
    public void startGeofencing(Activity activity)
    {
        if(activity != null)
        {
            // Replaced on each call. Later errors and notifications go to the most recent
            // activity.
            activityRef = new WeakReference<>(activity);

            final SDKConfiguration sdkConfig = SDKContextManager.getInstance().getSDKConfiguration();

            // Get Geofencing Policy Settings
            boolean isGeofencingEnabled = sdkConfig.getBooleanValue("GeofencingSettingsV2", "EnableGeofencing");
            // Zero or a negative count disables geofencing here, just like the enable flag being
            // off.
            int nGeoAreaCount = sdkConfig.getIntValue("GeofencingSettingsV2", "GeofenceAreaCount");

            //If the geofencing is enabled and there are boundaries defined, check the location
            if (isGeofencingEnabled && nGeoAreaCount > 0)
            {
                //Check if we have permission to access the location, and abort in those cases this is not allowed
                permissionPending = !geofenceTracker.requestLocationPermission(activity, permissionPending);
                // Passes true only when the permission is already granted. With false and
                // userPermissionTurnedOffPreviously false, the call ends in notifyFixRequired.
                updateGeofenceState(!permissionPending,activity,false);
            }
        }
    }

    /**
     * Permission granted: starts updates and checks the last fix against the areas. No permission:
     * reports a permission error if the user turned it off earlier, otherwise asks for a fix.
     */
    public void updateGeofenceState(boolean locationPermissionPrevioulsyPresent, Activity activity, boolean userPermissionTurnedOffPreviously)
    {
        if (locationPermissionPrevioulsyPresent)
        {
            //Are updates requested and last known position available?
            geofenceTracker.startLocationUpdates(activity);
            if (geofenceTracker.isUpdatesRequested())
            {
                // get last known location
                Location lastLocationFetched = geofenceTracker.getLastLocation(activity);
                // A fix at exactly latitude 0 and longitude 0 is treated like no fix, and is
                // reported as a provider error.
                if (lastLocationFetched != null && !(((Double.compare(lastLocationFetched.getLatitude(), 0) == 0) && (Double.compare(lastLocationFetched.getLongitude(), 0) == 0))))
                {
                    // Check if boundary is a violation.
                    // Send event only if there's a violation on geo boundary.
                    if (!isWithinGeofence(lastLocationFetched))
                    {
                        reportError(GeofencingErrorType.GEOFENCING_LIMIT_ERROR);
                    }
                    else
                    {
                        notifyGeofenceEntered();
                        // The pending flag is cleared only once a fix has been confirmed inside an
                        // area.
                        permissionPending = false;
                    }
                }
                else
                {
                    reportLocationError(GeofencingErrorType.GPS_NETWORK_DISABLED_ERROR);
                }
            }
            else
            {
                // Reached when no provider was enabled, or when the permission check in
                // startLocationUpdates failed.
                reportLocationError(GeofencingErrorType.GEOFENCING_FIX_ERROR);
            }
        }
        else
        {
            if (userPermissionTurnedOffPreviously)
            {
                // Report the missing location permission.
                reportLocationError(GeofencingErrorType.LOCATION_PERMISSION_ERROR);
            }
            else
            {
                notifyFixRequired();
            }
        }
    }

    /**
     * Convenience method to stop location updates.
     */
    public void stopGeofencing(Activity activity)
    {
        geofenceTracker.stopLocationUpdates(activity);
    }

    /**
     * Function which evaluates to see if the supplied client's location is within the
     * given geofences. The client's location is compared to circular geofencing area centers.
     *
     * @param currentLocation client's current location. Null shouldn't be passed in.
     * @return true if the client location is in one of the geofence circles defined by the console,
     *         false otherwise, also when no geofencing area is defined.
     */
    public boolean isWithinGeofence(Location currentLocation)
    {
        // The loop runs up to GeofenceAreaCount, not the list size. That count must not exceed the
        // number of areas, or get() throws IndexOutOfBoundsException.
        final SDKConfiguration sdkConfig = SDKContextManager.getInstance().getSDKConfiguration();

        ArrayList<SDKGeofenceArea> arrGeoAreas = sdkConfig.getGeofenceAreas();
        // Get Geofencing Policy Settings
        int nGeoAreaCount = sdkConfig.getIntValue("GeofencingSettingsV2", "GeofenceAreaCount");

        boolean isWithinGeoFence = false;

        //check if the current location is within the radius of any of these console defined geofencing areas.
        for(int nIndex = 0; nIndex < nGeoAreaCount; nIndex++)
        {
            // centerX is used as latitude and centerY as longitude.
            final double fLatitude = arrGeoAreas.get(nIndex).getCenterX();
            final double fLongitude =  arrGeoAreas.get(nIndex).getCenterY();
            // The radius is in metres, matching distanceTo. A distance equal to the radius counts
            // as inside, e.g. radius 100 and distance 100.
            final double nRadius = arrGeoAreas.get(nIndex).getRadius();

            // to use the "distanceTo" function, we convert the area's center to a location object too.
            Location geofencingLocation = new Location("console");
            geofencingLocation.setLatitude(fLatitude); //parse in double
            geofencingLocation.setLongitude(fLongitude); //parse in double

            // if within the radius (in meters)
            if ( !(currentLocation.distanceTo(geofencingLocation) > nRadius))
            {
                // the device is inside the radius.
                isWithinGeoFence = true;
                break;
            }
        }

        return isWithinGeoFence;
    }

    /**
     * The policy is read again on every update, so a changed policy takes effect at the next fix.
     */
    public void handleLocationUpdate(Location location)
    {
        final SDKConfiguration sdkConfig = SDKContextManager.getInstance().getSDKConfiguration();

        // Get Geofencing Policy Settings
        final boolean isGeofencingEnabled = sdkConfig.getBooleanValue("GeofencingSettingsV2", "EnableGeofencing");
        final int nGeoAreaCount = sdkConfig.getIntValue("GeofencingSettingsV2", "GeofenceAreaCount");
        final Activity activity = activityRef.get();

        // A collected or never-set activity counts as an inactive session. If the activity is
        // null, neither branch below runs and the fix is dropped.
        final boolean isSDKInitialized = activity != null ? SDKSessionManagerInternal.getInstance((Context) activity).isSessionActive() : false;

        // update location only if geofencing is enabled, areas are defined and the session is active
        if ( isGeofencingEnabled && nGeoAreaCount > 0 && isSDKInitialized)
        {
            //Store the current location
            geofenceTracker.setLastLocation(location);

            // The fix is stored first, so getLastLocation returns the newest one. Only violations
            // are reported here; entering an area is not notified.
            if ( !getInstance().isWithinGeofence(location) )
            {
                getInstance().reportError(GeofencingErrorType.GEOFENCING_LIMIT_ERROR);
            }
        }
        else if (activity != null)
        {
            // Runs when geofencing is disabled or the session is inactive, and unregisters the
            // tracker from location updates.
            stopGeofencing(activity);
        }
    }

    public void notifyGeofenceEntered()
    {
        if (null != listener)
        {
            listener.onGeofenceEntered();
        }
    }

    /**
     * The event is dropped without notice when the activity has been collected or no listener is
     * set.
     */
    public void reportError(GeofencingErrorType reason)
    {
        final Activity activity = activityRef.get();
        if (activity != null && null != listener)
        {
            listener.onGeofenceError(activity, reason);
        }
    }

    public void reportLocationError(GeofencingErrorType reason)
    {
        final Activity activity = activityRef.get();
        if (activity != null && null != listener)
        {
            listener.onLocationError(activity, reason);
        }
    }

    public void notifyGeofenceExited()
    {
        final Activity activity = activityRef.get();
        if (null != activity && null != listener)
        {
            listener.onGeofenceExited(activity);
        }
    }

    public void notifyFixRequired()
    {
        final Activity activity = activityRef.get();
        if (null != activity && null != listener)
        {
            listener.onFixRequired(activity);
        }
    }

    /**
     * Only one listener is held; a new one replaces the previous one.
     */
    public synchronized void setListener(IGeofencingListener listener)
    {
        this.listener = listener;
    }

    public synchronized void clearListener()
    {
        listener = null;
    }

    /**
     * Lets the permission result handler adjust the flag before the next startGeofencing.
     */
    public void setPermissionPending(boolean permissionPending)
    {
        this.permissionPending = permissionPending;
    }

    public boolean isPermissionPending() {
        return permissionPending;
    }
}
