/*
 * Collects the settings for starting a login flow and copies them into a LoginFlowConfig. Callers
 * create a Builder with a Context, chain the optional setters, then call build. The Builder
 * constructor fills in the two required defaults: a splash intent aimed at SDKSplashActivity and
 * the AutoDiscovery start activity. The config constructor reads each value from the builder once,
 * so later builder changes don't alter a config already built, though both still point at the same
 * Context and Intent objects.
 */
package com.lanrilor.login;

import android.content.Context;
import android.content.Intent;

import annotations.NonNull2;
import annotations.Nullable;

import com.lanrilor.login.ui.activity.SDKSplashActivity;

public final class LoginFlowConfig {

    @NonNull2
    public Context appContext;
    @Nullable
    public String serverUrl;
    @Nullable
    public Intent launchIntent;
    @NonNull2
    public Intent splashIntent;
    @Nullable
    public String accountName;
    @NonNull2
    public LoginFlowStartActivity startActivity;

    /**
     * Takes every value through the builder's getters. serverUrl, launchIntent and accountName
     * stay null when their builder setters were never called.
     */
    public LoginFlowConfig(@NonNull2 Builder builder) {
        this.splashIntent = builder.getSplashIntent();
        this.launchIntent = builder.getLaunchIntent();
        this.startActivity = builder.getStartActivity();
        this.accountName = builder.getAccountName();
        this.serverUrl = builder.getServerUrl();
        this.appContext = builder.getAppContext();
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    public final String getServerUrl() {
        return this.serverUrl;
    }

    public final Intent getLaunchIntent() {
        return this.launchIntent;
    }

    public final Intent getSplashIntent() {
        return this.splashIntent;
    }

    public final String getAccountName() {
        return this.accountName;
    }

    public final LoginFlowStartActivity getStartActivity() {
        return this.startActivity;
    }


    /**
     * Starts with only the Context, and the constructor supplies the non-null defaults so build
     * works at once. For example, new Builder(ctx).build() yields the SDKSplashActivity intent,
     * AutoDiscovery, and a null server URL, launch intent and account name.
     */
    public static final class Builder {

        @NonNull2
        public Context appContext;

        @Nullable
        public String serverUrl;

        @Nullable
        public Intent launchIntent;

        @NonNull2
        public Intent splashIntent;

        @Nullable
        public String accountName;

        @NonNull2
        public LoginFlowStartActivity startActivity;

        public Builder(@NonNull2 Context appContext) {
            this.appContext = appContext;
            // The splash intent is built from the context given here. Replacing the context later
            // through setAppContext leaves this intent tied to the old one unless setSplashIntent
            // is also called.
            splashIntent = new Intent(appContext, SDKSplashActivity.class);
            startActivity = LoginFlowStartActivity.AutoDiscovery;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        @NonNull2
        public final LoginFlowConfig build() {
            return new LoginFlowConfig(this);
        }

        @NonNull2
        public final Context getAppContext() {
            return this.appContext;
        }


        /**
         * Unlike the other setters this returns nothing, so it can't be part of a setter chain.
         */
        public final void setAppContext(@NonNull2 Context appContext) {
            this.appContext = appContext;
        }

        @Nullable
        public final String getServerUrl() {
            return this.serverUrl;
        }

        @NonNull2
        public final Builder setServerUrl(@NonNull2 String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }


        @Nullable
        public final Intent getLaunchIntent() {
            return this.launchIntent;
        }

        @NonNull2
        public final Builder setLaunchIntent(@NonNull2 Intent launchIntent) {
            this.launchIntent = launchIntent;
            return this;
        }

        @NonNull2
        public final Intent getSplashIntent() {
            return this.splashIntent;
        }

        @Nullable
        public final String getAccountName() {
            return this.accountName;
        }

        @NonNull2
        public final Builder setAccountName(@NonNull2 String accountName) {
            this.accountName = accountName;
            return this;
        }

        @NonNull2
        public final Builder setSplashIntent(@NonNull2 Intent splashIntent) {
            this.splashIntent = splashIntent;
            return this;
        }

        @NonNull2
        public final LoginFlowStartActivity getStartActivity() {
            return this.startActivity;
        }

        @NonNull2
        public final Builder setStartActivity(@NonNull2 LoginFlowStartActivity startActivity) {
            this.startActivity = startActivity;
            return this;
        }
    }
}
