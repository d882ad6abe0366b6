/*
 * Holds one private string constant, a tag, for the network change receiver.
 */
package com.bradaria.websdk.net;

import ucc.k_2;

public final class BrowserSDKNetworkChangeReceiverKt {
    @k_2
    private static final String TAG = "BrowserSDKNetworkChangeReceiver";
}
