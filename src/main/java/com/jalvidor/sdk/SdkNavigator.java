package com.jalvidor.sdk;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.login.SDKEnrollment;

/**
 * Starts the SDK's enrollment flow from the account setup.
 */
public final class SdkNavigator {

    private SdkNavigator() {
    }

    /**
     * Configures the SDK enrollment with the settings the creator makes for the activity and
     * starts it (the SDK's splash screen opens for a result). Nothing starts without an activity.
     */
    public static void launchEnrollment(@NonNull final BoxerSdkEnrollmentConfigCreator creator,
            @Nullable final Activity activity) {
        if (activity == null) {
            return;
        }
        new SDKEnrollment().configure(creator.create(activity)).startEnrollment();
    }
}
