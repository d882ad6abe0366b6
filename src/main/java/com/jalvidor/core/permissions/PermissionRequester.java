package com.jalvidor.core.permissions;

import androidx.annotation.NonNull;

/** A host (the activity) that reports the results of the permissions a listener watches. */
public interface PermissionRequester {

    void watchPermissions(@NonNull String[] permissions, @NonNull PermissionListener listener);

    void stopWatching(@NonNull PermissionListener listener);
}
