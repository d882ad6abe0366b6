package com.jalvidor.core.permissions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An action that waits for a permission request: it runs once the results grant it. It is saved
 * in the instance state by its request code and extras, so the fragment can make it again.
 */
public interface PendingPermissionAction extends Runnable {

    String KEY_REQUEST_CODE = "pending_permission_request_code";

    String KEY_EXTRAS = "pending_permission_extras";

    int getRequestCode();

    @Nullable
    Bundle getExtras();

    boolean isGranted(@NonNull int[] grantResults);

    void save(@NonNull Bundle outState);

    /** The request code of the action saved in the state, or -1 if none was saved. */
    static int readRequestCode(@NonNull Bundle savedState) {
        return savedState.getInt(KEY_REQUEST_CODE, -1);
    }

    @Nullable
    static Bundle readExtras(@NonNull Bundle savedState) {
        return savedState.getBundle(KEY_EXTRAS);
    }
}
