/*
 * Builds an SSLSocketFactory for a host and trust type by casting the SDK pinning manager to
 * DefaultSSLPinningManager; any other implementation throws ClassCastException.
 */
package com.lanrilor.solleno;

import android.support.annotation.Keep;

import com.lanrilor.sdk.context.SDKContext;

import javax.net.ssl.SSLSocketFactory;

@Keep
public class SSLPinningSocketFactory {

    public static SSLSocketFactory getTrustSSLSocketFactory(SDKContext sdkContext, String host, TrustType trustType) {
        return ((DefaultSSLPinningManager) sdkContext.getSSLPinningManager()).createSocketFactory(host, trustType);
    }
}
