/*
 * Receives a permission request's result: its request code, permissions and grant results.
 */
package com.jalvidor.common.ui;

import android.support.annotation.NonNull;

public interface OnRequestPermissionsResultListener {
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults);
}
