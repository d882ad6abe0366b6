package com.lanrilor.solleno;

import androidx.annotation.Keep;

import com.lanrilor.sdk.context.SDKContext;

import javax.net.ssl.TrustManager;

/**
 * Factory for creating TrustManager for ssl pinning.
 */
@Keep
public class SSLPinningTrustManagerFactory {

    /**
     * Creates a pinning {@link TrustManager}.
     *
     * @param sdkContext   The sdk context providing the pinning repository
     * @param override     The override string
     * @param overrideType The trust type of the override
     * @return A {@link TrustManager}
     */
    public static TrustManager getPinningTrustManager(SDKContext sdkContext, String override, TrustType overrideType) {
        // The cast requires the context's repository to be a SolleNoRepository; any other
        // implementation throws ClassCastException here, and a null sdkContext throws
        // NullPointerException.
        return ((SolleNoRepository)sdkContext.getSolleNoRepository()).getPinningTrustManager(override, overrideType);
    }
}
