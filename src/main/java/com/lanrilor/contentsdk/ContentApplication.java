/*
 * Application subclass that publishes the application context in a static field once
 * onApplicationCreate runs, and reports SDK version "9". SSL pinning failures are only logged
 * through the ContentManager logger, and no main activity intent is supplied.
 */
package com.lanrilor.contentsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.app.AWApplication;

import java.security.cert.X509Certificate;

import common.delivery.ContentManager;

import annotation.Keep2;
import annotation.Nullable;

public class ContentApplication extends AWApplication {
    public final String sdkVersion = "9";
    public final String className = getClass().getName();

    /**
     * Null until onApplicationCreate has run.
     */
    public static Context appContext;

    @Keep2
    public Context getThisContext() {
        return this;
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        ContentApplication.appContext = appContext;
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        // Runs after the superclass setup, so getAppContext() returns null during that setup.
        ContentApplication.setAppContext(getApplicationContext());
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * The error message and certificate are not passed on; only the callback name is logged under
     * the class name.
     */
    @Override
    public void onSSLPinningRequestFailure(String errorMessage, @Nullable X509Certificate cert) {
        ContentManager.getInstance().getLogger().log(className, "onSSLPinningRequestFailure");
    }

    @Override
    public void onSSLPinningValidationFailure(String errorMessage, @Nullable X509Certificate cert){
        ContentManager.getInstance().getLogger().log(className, "onSSLPinningValidationFailure");
    }

    @Override
    public Intent getMainActivityIntent() {
        return null;
    }
}
