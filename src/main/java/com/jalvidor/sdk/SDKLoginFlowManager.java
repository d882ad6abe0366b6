package com.jalvidor.sdk;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.email.activity.WelcomeActivity;
import app.archive.IntentFactory;

import javax.inject.Singleton;

/**
 * Simple helper class to manage per-app, overridden launch intents which should be used to
 * launch the activity which has the login form.
 */
@Singleton
public class SDKLoginFlowManager {

    /**
     * Both overrides start as null, and null means "use the default WelcomeActivity intent".
     * Passing null to a setter restores the default.
     */
    private @Nullable Intent loginIntent;
    private @Nullable Intent welcomeIntent;

    private @NonNull final Context appContext;

    /**
     * Default constructor. No intent overrides are setup here but we save off the application
     * context to build the default intents.
     */
    public SDKLoginFlowManager(@NonNull final Context context) {
        // Keep only the application context, because this singleton outlives any activity or
        // service context passed in.
        appContext = context.getApplicationContext();
    }

    /**
     * Set the {@link Intent} that launches the appropriate activity containing the login form.
     */
    public void setLoginIntent(@Nullable final Intent intent) {
        loginIntent = intent;
    }

    /**
     * Set the {@link Intent} that launches the welcome activity.
     */
    public void setWelcomeIntent(@Nullable final Intent intent) {
        welcomeIntent = intent;
    }

    /**
     * @return the {@link Intent} which launches the login activity. If a custom {@link Intent} has
     * not been provided, an intent for {@link WelcomeActivity} is returned instead.
     */
    public @NonNull Intent getLoginIntent() {
        // A stored override is returned as the same Intent instance on every call. The default is
        // built fresh each time.
        return loginIntent != null ? loginIntent : IntentFactory.createIntent(appContext, WelcomeActivity.class);
    }

    /**
     * Return the {@link Intent} for our default login activity.
     */
    public @NonNull Intent getDefaultIntent() {
        // Ignores any overrides and always builds a new WelcomeActivity intent.
        return IntentFactory.createIntent(appContext, WelcomeActivity.class);
    }

    /**
     * @return the {@link Intent} which launches the welcome activity. If a custom {@link Intent}
     * has not been provided, an intent for {@link WelcomeActivity} is returned instead.
     */
    public @NonNull Intent getWelcomeIntent() {
        return welcomeIntent != null ? welcomeIntent : IntentFactory.createIntent(appContext, WelcomeActivity.class);
    }
}
