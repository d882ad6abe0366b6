package com.vmware.roswell.framework.auth;

import android.support.annotation.Nullable;

/**
 * Callback for authenticating the user's identity for the Connector.
 */
public interface IdentityAuthCallback {

    /**
     * Called when the authentication finishes, with either a {@link Credentials} object or an exception.
     *
     * @param credentials from the identity authenticator.
     * @param e the exception if the operation failed.
     */
    void onResult(@Nullable Credentials credentials, @Nullable Exception e);

}
