/*
 * Reports a connector's authentication result by its id; the id is declared non-null, while the
 * error may be null.
 */
package com.vmware.roswell.framework.callbacks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ConnectorAuthenticationCallback {
    void onAuthenticated(@NonNull String connectorId);

    void onAuthenticationError(@NonNull String connectorId, @Nullable Throwable error);
}
