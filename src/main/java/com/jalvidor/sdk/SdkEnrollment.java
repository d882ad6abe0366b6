package com.jalvidor.sdk;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Starts the SDK enrollment of a managed account whose console server and group id the account
 * setup's auto-discovery found (AccountSetupStartFragment, after a successful discovery of a
 * managed address): the enrollment starts at the server details with both filled in, instead of
 * asking for them again. Nothing starts without an activity.
 */
public final class SdkEnrollment {

    private SdkEnrollment() {
    }

    public static void enroll(@NonNull final SdkEnrollmentLauncher launcher, @Nullable final Activity activity,
            @NonNull final String serverUrl, @NonNull final String groupId) {
        if (activity == null) {
            return;
        }
        launcher.launch(activity, serverUrl, groupId);
    }
}
