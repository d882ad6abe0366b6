/*
 * Holds one private string constant, a tag, for hub permission handling.
 */
package com.bradaria.websdk.hub;

import ucc.k_2;

public final class HubPermissionsKt {
    @k_2
    private static final String TAG = "BrowserSDKHubPermissions";
}
