package app.di4;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.permissions.PermissionUtils;

/**
 * The graph's getPermissionManager(): told that the user granted the permission a screen asked for
 * (AbstractEmlViewerActivity, which opens a message file it was handed and recreates itself on
 * success). Success is that the storage permission, which reading such a file needs, is now held.
 */
public final class PermissionManager {

    @NonNull
    private final PermissionUtils permissionUtils;

    public PermissionManager(@NonNull PermissionUtils permissionUtils) {
        this.permissionUtils = permissionUtils;
    }

    public boolean onPermissionsGranted(@NonNull Activity activity) {
        return permissionUtils.hasStoragePermission(activity);
    }
}
