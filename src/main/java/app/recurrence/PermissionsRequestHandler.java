/*
 * Base for a runnable permission flow that can persist itself across recreation. saveState writes
 * the request code and a subclass bundle, and the static getters read them back. Static helpers
 * decide whether to show a rationale and show the shared permissions dialog. The dialog is found
 * later by the same fragment tag it is shown under.
 */
package app.recurrence;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import androidx.core.app.ActivityCompat;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.permissions.RequestPermissionsDialogCompat;

public abstract class PermissionsRequestHandler implements Runnable {
    @Keep2
   public static final String REQUEST_CODE_KEY = "com.jalvidor.common.ui.PermissionsRequestHandler.request_code";
    @Keep2
     public static final String BUNDLE_KEY = "com.jalvidor.common.ui.PermissionsRequestHandler.bundle";

    public abstract int getRequestCode();

    @Nullable
    public abstract Bundle createStateBundle();

    public abstract boolean handleGrantResults(@NonNull2 final int[] grantResults);

    public void saveState(@NonNull2 final Bundle outState) {
        // The keys are literal copies of REQUEST_CODE_KEY and BUNDLE_KEY. The stored bundle may be
        // null if createStateBundle returns none.
        outState.putInt("com.jalvidor.common.ui.PermissionsRequestHandler.request_code", this.getRequestCode());
        outState.putBundle("com.jalvidor.common.ui.PermissionsRequestHandler.bundle", this.createStateBundle());
    }

    public static final int getSavedRequestCode(@NonNull2 final Bundle inState) {
        // Returns -1 when no code was saved, so callers can tell a fresh start from a restore.
        return inState.getInt("com.jalvidor.common.ui.PermissionsRequestHandler.request_code", -1);
    }

    @Nullable
    public static final Bundle getSavedBundle(@NonNull2 final Bundle inState) {
        return inState.getBundle("com.jalvidor.common.ui.PermissionsRequestHandler.bundle");
    }

    public static final boolean isPermissionDialogShowing(@NonNull2 final FragmentActivity activity) {
        // Relies on showPermissionDialogWithMessage showing the dialog under this same tag.
        return activity.getSupportFragmentManager().findFragmentByTag("RequestPermissionsDialogCompat") != null;
    }

    public static final boolean shouldShowRationale(@NonNull2 final FragmentPermissionsController permissionsController, @NonNull2 String... permissions) {
        FragmentActivity activity = permissionsController.getActivity();

        for (String permission : permissions) {
            // Empty or null names are skipped, and only the first permission that needs a
            // rationale decides the result. Example: for {A, B} where only B needs one, the result
            // is true unless the dialog is already on screen. An empty list yields false.
            if (!TextUtils.isEmpty(permission) && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // Don't show the rationale again while the permissions dialog is already on screen
                return !isPermissionDialogShowing(activity);
            }
        }

        return false;
    }

    public static final void showPermissionDialog(@NonNull2 final FragmentPermissionsController permissionsController, int mode) {
        showPermissionDialogWithMessage(permissionsController, mode, (String)null);
    }

    public static final void showPermissionDialogWithMessage(@NonNull2 final FragmentPermissionsController permissionsController, int mode, @Nullable String messageToDisplay) {
        FragmentActivity activity = permissionsController.getActivity();
        // No dialog is shown while the activity is finishing or already destroyed.
        if (!activity.isFinishing()) {
            if (!activity.isDestroyed()) {
                RequestPermissionsDialogCompat permissionsDialog = RequestPermissionsDialogCompat.newInstanceWithMessage(mode, messageToDisplay);
                permissionsDialog.show(activity.getSupportFragmentManager(), "RequestPermissionsDialogCompat");
            }
        }
    }
}
