/*
 * Receives a fetch result: a BrowserSDKConfig marked l_2 and an SdkPreferenceDataModel marked k_2.
 */
package com.bradaria.websdk.hub;

import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.bradaria.websdk.BrowserSDKConfig;

import ucc.k_2;
import ucc.l_2;

public interface FetchCallback {
    void onConfigReceived(@l_2 BrowserSDKConfig browserSDKConfig, @k_2 SdkPreferenceDataModel sdkPreferenceDataModel);
}
