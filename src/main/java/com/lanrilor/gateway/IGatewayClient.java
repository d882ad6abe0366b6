/*
 * Callbacks the proxy layer uses to report starts, stops, state changes and errors.
 */
package com.lanrilor.gateway;

public  interface IGatewayClient
{
     void reportStatus(int paramInt);

     void reportError(int errorCode, String errorMessage);

     void onProxyStateChanged(int paramInt);

     void onProxyStartComplete();

     void onProxyStopComplete();
}
