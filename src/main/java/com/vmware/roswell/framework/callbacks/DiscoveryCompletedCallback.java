/*
 * Signals that discovery succeeded or failed, with no result or error detail.
 */
package com.vmware.roswell.framework.callbacks;

public interface DiscoveryCompletedCallback {
    void onDiscoverySucceeded();

    void onDiscoveryFailed();
}
