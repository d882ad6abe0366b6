/*
 * Same permission request and listener contract as PermissionsController, except the host is
 * exposed as a plain Activity through getActivity.
 */
package com.jalvidor.common.ui;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface PermissionsControllerApi23 extends OnRequestPermissionsResultListener {

    @NonNull
    Activity getActivity();

    void removeListener(@NonNull OnRequestPermissionsResultListener listener);

    void requestPermissions(@NonNull String[] permissions);

    void requestPermissions(@NonNull String[] permissions,
            @NonNull OnRequestPermissionsResultListener listener);
}
