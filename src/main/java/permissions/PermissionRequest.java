package permissions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A runtime-permission request that waits for the user's answer and outlives the recreation of its
 * screen: the screen saves it with {@link #saveTo} and rebuilds it from {@link #readRequestCode} and
 * {@link #readArguments}; the answer goes to {@link #onResult}, and {@link #run} follows when that
 * says so (AccountSetupStartFragment's email permission request).
 */
public abstract class PermissionRequest {

    /** The saved request's code. */
    public static final String KEY_REQUEST_CODE = "permission_request_code";

    /** The saved request's arguments. */
    public static final String KEY_ARGUMENTS = "permission_request_arguments";

    public PermissionRequest() {
    }

    /** The code of the request saved in the state, -1 when none was saved. */
    public static int readRequestCode(@Nullable final Bundle savedState) {
        return savedState != null ? savedState.getInt(KEY_REQUEST_CODE, -1) : -1;
    }

    /** The arguments of the request saved in the state, null when none were saved. */
    @Nullable
    public static Bundle readArguments(@Nullable final Bundle savedState) {
        return savedState != null ? savedState.getBundle(KEY_ARGUMENTS) : null;
    }

    /** Saves the request's code and arguments into the screen's state. */
    public void saveTo(@NonNull final Bundle outState) {
        outState.putInt(KEY_REQUEST_CODE, getRequestCode());
        outState.putBundle(KEY_ARGUMENTS, toBundle());
    }

    /** The request's arguments, from which its screen builds it again. */
    @NonNull
    public abstract Bundle toBundle();

    /** The code the screen asked the permission with. */
    public abstract int getRequestCode();

    /** Takes the user's answer; true when {@link #run} is to follow now. */
    public abstract boolean onResult(@NonNull int[] grantResults);

    /** What the request was made for, once it is answered. */
    public abstract void run();
}
