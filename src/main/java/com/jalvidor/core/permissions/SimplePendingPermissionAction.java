/*
 * Grants a pending action only when every permission result is PERMISSION_GRANTED, and saves its
 * request code and extras under the interface's keys so that readRequestCode and readExtras can
 * restore them.
 */
package com.jalvidor.core.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

/** A pending action that is granted when every permission asked for is granted. */
public abstract class SimplePendingPermissionAction implements PendingPermissionAction {

    @Override
    public boolean isGranted(@NonNull int[] grantResults) {
        // An empty result array counts as a refusal, so a request with no answers never runs the
        // action.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void save(@NonNull Bundle outState) {
        outState.putInt(KEY_REQUEST_CODE, getRequestCode());
        outState.putBundle(KEY_EXTRAS, getExtras());
    }
}
