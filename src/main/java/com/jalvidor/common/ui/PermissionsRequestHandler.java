package com.jalvidor.common.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

/**
 * Used for a generic request for a permissions result handling and can be persisted for
 * a new activity to re-create its state.
 */
public abstract class PermissionsRequestHandler implements Runnable {

    /**
     * Bundle keys are prefixed with the class name to avoid clashing with other entries in the
     * same bundle.
     */
    @VisibleForTesting
    public static final String EXTRA_REQUEST_CODE =
            "com.jalvidor.common.ui.PermissionsRequestHandler.request_code";

    @VisibleForTesting
    public static final String EXTRA_BUNDLE =
            "com.jalvidor.common.ui.PermissionsRequestHandler.bundle";

    /**
     * Save the request to a bundle for persisting for later retrieval via {@link #readExtras(Bundle)}
     * @param saveTo - bundle to write the state to
     */
    public void saveToBundle(@NonNull Bundle saveTo) {
        // Both values are read back with the static readers below, so the request can be rebuilt
        // after the activity is recreated.
        saveTo.putInt(EXTRA_REQUEST_CODE, getRequestCode());
        saveTo.putBundle(EXTRA_BUNDLE, getRequestExtras());
    }

    /**
     * Read the request code from a previously saved bundle.
     * @see #saveToBundle(Bundle)
     */
    public static int readRequestCode(@NonNull Bundle fromBundle) {
        // -1 means no request code was saved, so real request codes should not use -1.
        return fromBundle.getInt(EXTRA_REQUEST_CODE, -1);
    }

    /**
     * Read a previously saved bundle to reconstruct the request.
     */
    @Nullable
    public static Bundle readExtras(@NonNull Bundle fromBundle) {
        // Null when nothing was saved, including when getRequestExtras returned null.
        return fromBundle.getBundle(EXTRA_BUNDLE);
    }

    /**
     * Retrieve an arbitrary code to be associated with this request.
     */
    public abstract int getRequestCode();

    /**
     * Handler for permissions granted or denied result values.
     */
    public abstract boolean handlePermissionsResult(@NonNull int[] grantResults);

    /**
     * Bundle which can be re-hydrated to recreate the request logic.
     */
    @Nullable
    public abstract Bundle getRequestExtras();
}
