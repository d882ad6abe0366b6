/*
 * Holds one private string constant, a tag, for the hub-to-SDK messenger.
 */
package com.bradaria.websdk.hub;

import ucc.k_2;

public final class HubToBrowserSDKMessengerKt {
    @k_2
    private static final String TAG = "HubToBrowserSDKMessenger";
}
