package com.jalvidor.sdk;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanrilor.login.LoginFlowConfig;

/**
 * Makes the login flow settings with which the app starts its own SDK enrollment (the LanriLor
 * account type of the setup): the flow runs from the given activity, opens the app's SDK splash
 * screen ({@link BoxerSDKSplashActivity}) and starts at auto-discovery (the builder's default).
 */
public class BoxerSdkEnrollmentConfigCreator {

    @NonNull
    public LoginFlowConfig create(@NonNull final Activity activity) {
        return new LoginFlowConfig.Builder(activity)
                .setSplashIntent(new Intent(activity, BoxerSDKSplashActivity.class))
                .build();
    }
}
