/*
 * Holds one private string constant, a tag, for the network utility.
 */
package com.bradaria.websdk.net;

import ucc.k_2;

public final class NetworkUtilityKt {
    @k_2
    private static final String TAG = "NetworkUtility";
}
