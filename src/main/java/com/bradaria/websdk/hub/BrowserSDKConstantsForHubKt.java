/*
 * Holds two public string constants for the hub; BROWSER_SDK_CLIENT_NAME names the client that
 * BrowserSDKHubClient builds.
 */
package com.bradaria.websdk.hub;

import ucc.k_2;

public final class BrowserSDKConstantsForHubKt {
    @k_2
    public static final String BROWSER_SDK_CLIENT_NAME = "Browser_SDK_Client_Name";
    @k_2
    public static final String BROWSER_SDK_GET_SETTINGS = "Browser_SDK_Get_Settings";
}
