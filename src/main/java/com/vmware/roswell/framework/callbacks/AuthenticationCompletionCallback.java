/*
 * Signals that authentication succeeded or failed, carrying no detail either way.
 */
package com.vmware.roswell.framework.callbacks;

public interface AuthenticationCompletionCallback {
    void onAuthenticationSucceeded();

    void onAuthenticationFailed();
}
