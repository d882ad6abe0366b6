package com.jalvidor.core.permissions;

import androidx.annotation.NonNull;

/** Told the results of the permissions it watches through a {@link PermissionRequester}. */
public interface PermissionListener {

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
