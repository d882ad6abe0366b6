/*
 * Callback that receives a NetworkErrorType when a network error is reported.
 */
package com.bradaria.websdk.net;

import ucc.k_2;

public interface NetworkErrorUtilityCallback {
    void onError(@k_2 NetworkErrorType networkErrorType);
}
