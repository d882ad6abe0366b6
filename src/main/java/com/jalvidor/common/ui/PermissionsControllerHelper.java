/*
 * Tracks listeners for pending permission requests and routes each result to those that asked for
 * any returned permission. Callers register with addListener, start the request through a
 * requestPermissions overload and forward the result to dispatchPermissionsResult; listeners stay
 * registered until removeListener or clear.
 */
package com.jalvidor.common.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A helper class that encapsulates permission request logic. It manages {@link OnRequestPermissionsResultListener}s and
 * dispatches {@link Activity#onRequestPermissionsResult(int, String[], int[])} events.
 */
public final class PermissionsControllerHelper {

    /**
     * Keyed by listener, so adding the same listener again replaces its earlier array; dispatch
     * locks the map explicitly while iterating.
     */
    private final Map<OnRequestPermissionsResultListener, String[]> pendingListeners =
            Collections.synchronizedMap(new HashMap<OnRequestPermissionsResultListener, String[]>());

    public void addListener(@NonNull String[] permissions,
            @NonNull OnRequestPermissionsResultListener requestListener) {
        // An empty array could never match a result, so it is not stored.
        if (permissions.length > 0) {
            pendingListeners.put(requestListener, permissions);
        }
    }

    public void removeListener(@NonNull OnRequestPermissionsResultListener requestListener) {
        pendingListeners.remove(requestListener);
    }

    public void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        // Both overloads use request code 0, so dispatch tells requests apart by permission names,
        // not codes.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    public void requestPermissions(@NonNull Fragment fragment, @NonNull String[] permissions) {
        fragment.requestPermissions(permissions, 0);
    }

    /**
     * @return {@code True} if some {@link OnRequestPermissionsResultListener} has been called.
     */
    public boolean dispatchPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        boolean callbackCalled = false;
        Set<String> permissionsSet = Sets.newHashSet(permissions);
        synchronized (pendingListeners) {
            for (Map.Entry<OnRequestPermissionsResultListener, String[]> v : pendingListeners
                    .entrySet()) {
                Set<String> copy = Sets.newHashSet(v.getValue());
                // Example: a listener registered for CAMERA and LOCATION is called for a result
                // listing only CAMERA, one registered for CONTACTS is not; a called listener
                // receives the full arrays.
                copy.retainAll(permissionsSet);
                if (!copy.isEmpty()) {
                    v.getKey().onRequestPermissionsResult(requestCode, permissions, grantResults);
                    callbackCalled = true;
                }
            }
        }
        return callbackCalled;
    }

    public void clear() {
        pendingListeners.clear();
    }

}
