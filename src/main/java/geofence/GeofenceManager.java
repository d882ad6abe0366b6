package geofence;

import android.app.Activity;

import com.lanrilor.geofencing.GeofencingErrorType;
import com.lanrilor.geofencing.GeofencingUtility;

/**
 * The SDK screens' entry to geofencing (SDKBaseActivity starts it on resume and hands it the
 * answer to the location permission request); the tree's GeofencingUtility does the work.
 */
public final class GeofenceManager {

    private static final GeofenceManager INSTANCE = new GeofenceManager();

    private GeofenceManager() {
    }

    public static GeofenceManager getInstance() {
        return INSTANCE;
    }

    /** Starts geofencing for the screen when the console enables it and defines areas. */
    public void startGeofencing(Activity activity) {
        GeofencingUtility.getInstance().startGeofencing(activity);
    }

    /**
     * The answer to the location permission request: with the permission, location updates start
     * and the last fix is checked against the areas; without it, the missing permission is
     * reported when the user turned it off before, else a fix is asked for.
     */
    public void onLocationPermissionResult(boolean granted, Activity activity, boolean userTurnedOffPreviously) {
        GeofencingUtility.getInstance().updateGeofenceState(granted, activity, userTurnedOffPreviously);
    }

    /** The permission was denied for good: reported as the missing location permission. */
    public void onLocationPermissionDenied() {
        GeofencingUtility.getInstance().reportLocationError(GeofencingErrorType.LOCATION_PERMISSION_ERROR);
    }
}
