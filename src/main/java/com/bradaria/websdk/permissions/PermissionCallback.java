/*
 * Callback that receives a boolean telling whether a permission was granted.
 */
package com.bradaria.websdk.permissions;

public interface PermissionCallback {
    void permissionGranted(boolean z);
}
