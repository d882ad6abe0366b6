/*
 * Tracks which permissions each listener cares about and passes a permission result to every
 * listener whose permissions overlap the result's. Requests go through the activity or the
 * fragment with request code 0. Callers register listeners before the result arrives and
 * unregister them when they are done.
 */
package app.recurrence;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import util.StringSets;

import androidx.core.app.ActivityCompat;

import annotation2.NonNull2;

public final class PermissionsRequestManager {

    /**
     * One entry per listener; registering the same listener again replaces its permission array.
     * Iterating the map requires holding the map's own lock, as dispatch does.
     */
    public final Map<PermissionResultListener, String[]> listenersByPermissions = Collections.synchronizedMap(new HashMap<>());

    public final boolean dispatchPermissionResult(int requestCode, @NonNull2 final String[] permissions, @NonNull2 final int[] grantResults) {
        Set requestedPermissions = StringSets.toSet(permissions);
        boolean isResultDispatched = false;

        synchronized (this.listenersByPermissions) {
            Iterator iterator = this.listenersByPermissions.entrySet().iterator();

            // Notify every listener that registered for at least one of the requested permissions
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Set commonPermissions = StringSets.toSet((String[]) entry.getValue());
                // Example: a listener registered for {CAMERA, RECORD_AUDIO} and a result for
                // {RECORD_AUDIO} overlap, so that listener is called with the full result arrays,
                // not just the overlap. Callbacks run while the lock is held.
                commonPermissions.retainAll(requestedPermissions);
                if (!commonPermissions.isEmpty()) {
                    isResultDispatched = true;
                    ((PermissionResultListener) entry.getKey()).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }

        return isResultDispatched;
    }

    public final void registerListener(@NonNull2 final String[] permissions, @NonNull2 PermissionResultListener listener) {
        // An empty array is ignored, since such a listener could never match a result.
        if (permissions.length > 0) {
            this.listenersByPermissions.put(listener, permissions);
        }
    }

    public final void requestPermissionsFromActivity(@NonNull2 final Activity activity, @NonNull2 final String[] permissions) {
        // The code is always 0, so dispatch matches listeners by permission name, not by request
        // code.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    public final void requestPermissionsFromFragment(@NonNull2 final Fragment fragment, @NonNull2 final String[] permissions) {
        fragment.requestPermissions(permissions, 0);
    }

    public final void clearListeners() {
        this.listenersByPermissions.clear();
    }

    public final void unregisterListener(@NonNull2 PermissionResultListener listener) {
        this.listenersByPermissions.remove(listener);
    }
}
