/*
 * Callback that receives a boolean when browser SDK initialization completes.
 */
package com.bradaria.websdk.hub;

public interface BrowserSDKListener {
    void onBrowserSDKInitializationComplete(boolean z);
}
