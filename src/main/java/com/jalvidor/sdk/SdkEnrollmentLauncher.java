package com.jalvidor.sdk;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanrilor.login.LoginFlowConfig;
import com.lanrilor.login.LoginFlowStartActivity;
import com.lanrilor.login.SDKEnrollment;

/**
 * Runs the SDK enrollment for {@link SdkEnrollment} (a separate object, so that the setup screen
 * can hand in another one): the login flow runs from the activity, opens the app's SDK splash
 * screen ({@link BoxerSDKSplashActivity}, as {@link BoxerSdkEnrollmentConfigCreator}) and starts
 * at the server details with the discovered server; the SDK's data model is given the server and
 * group id before the flow starts.
 */
public class SdkEnrollmentLauncher {

    public void launch(@NonNull final Activity activity, @NonNull final String serverUrl,
            @NonNull final String groupId) {
        final LoginFlowConfig config = new LoginFlowConfig.Builder(activity)
                .setSplashIntent(new Intent(activity, BoxerSDKSplashActivity.class))
                .setServerUrl(serverUrl)
                .setStartActivity(LoginFlowStartActivity.ServerDetails)
                .build();
        final SDKEnrollment enrollment = new SDKEnrollment().configure(config);
        enrollment.getDataModel().setServerAndGroup(serverUrl, groupId);
        enrollment.startEnrollment();
    }
}
