package com.jalvidor.sdk;

import android.content.Context;
import android.content.Intent;

import annotation2.NonNull;
import annotation2.Nullable;

import com.jalvidor.email.activity.WelcomeActivity;

import app.archive.IntentFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the intents the app starts with, falling back to the welcome screen.
 */
@Singleton
public class LaunchIntentProvider {

    @NonNull
    public final Context context;

    @Nullable
    public Intent mainActivityIntent;

    @Nullable
    public Intent mainLauncherIntent;

    @Inject
    public LaunchIntentProvider(@NonNull final Context context) {
        // Only the application context is kept, so this singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * @return The main activity intent, or the welcome screen intent if none is set.
     */
    @NonNull
    public Intent getMainActivityIntent() {
        // When nothing is set, a new welcome screen intent is built on every call.
        return mainActivityIntent != null ? mainActivityIntent :
                IntentFactory.createIntent(context, WelcomeActivity.class);
    }

    /**
     * @return The main launcher intent, or the welcome screen intent if none is set.
     */
    @NonNull
    public Intent getMainLauncherIntent() {
        return mainLauncherIntent != null ? mainLauncherIntent :
                IntentFactory.createIntent(context, WelcomeActivity.class);
    }

    /**
     * @return The default launch intent, the welcome screen.
     */
    @NonNull
    public Intent getDefaultIntent() {
        return IntentFactory.createIntent(context, WelcomeActivity.class);
    }

    /**
     * Set the main activity intent.
     */
    public void setMainActivityIntent(@Nullable final Intent intent) {
        // Passing null restores the welcome screen fallback.
        mainActivityIntent = intent;
    }

    /**
     * Set the main launcher intent.
     */
    public void setMainLauncherIntent(@Nullable final Intent intent) {
        mainLauncherIntent = intent;
    }
}
