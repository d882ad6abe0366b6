/*
 * Holds one private string constant, a tag, for the permission helper.
 */
package com.bradaria.websdk.permissions;

import ucc.k_2;

public final class BrowserSdkPermissionHelperKt {
    @k_2
    private static final String TAG = "BrowserSdkPermissionHelper";
}
