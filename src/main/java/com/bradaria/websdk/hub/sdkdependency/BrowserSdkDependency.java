/*
 * Contract for a dependency that reports its current DependencyState and a BrowserSDKStopReason.
 */
package com.bradaria.websdk.hub.sdkdependency;

import com.bradaria.websdk.BrowserSDKStopReason;

import ucc.k_2;

public interface BrowserSdkDependency {
    @k_2
    DependencyState getDependencyState();

    @k_2
    BrowserSDKStopReason stopReason();
}
