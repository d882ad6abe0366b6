/*
 * Takes a string request and reports the decision through a PermissionCallback.
 */
package com.bradaria.websdk.permissions;

import ucc.k_2;

public interface BrowserSdkPermissions {
    void handlePermissionRequest(@k_2 String str, @k_2 PermissionCallback permissionCallback);
}
