/*
 * Declares how a host requests runtime permissions, optionally with a listener for the result,
 * removes listeners and exposes its FragmentActivity; it receives results itself too.
 */
package com.jalvidor.common.ui;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

public interface PermissionsController extends OnRequestPermissionsResultListener {

    void removeListener(@NonNull OnRequestPermissionsResultListener listener);

    void requestPermissions(@NonNull String[] permissions);

    void requestPermissions(@NonNull String[] permissions,
            @NonNull OnRequestPermissionsResultListener listener);

    @NonNull
    FragmentActivity getHostActivity();
}
