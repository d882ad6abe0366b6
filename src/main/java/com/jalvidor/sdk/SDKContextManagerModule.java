package com.jalvidor.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalvidor.common.app.AWApplicationWrapper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class SDKContextManagerModule {

    /**
     * Provides the single {@link SDKContextManager}.
     *
     * @param context The application context
     * @param appWrapper The Boxer application wrapper knowing if the passcode needs to be initialized
     * @return The {@link SDKContextManager} for the state of the SDK.
     */
    @Provides
    @Singleton
    static SDKContextManager provideSdkContextManager(@NonNull final Context context,
            @NonNull final AWApplicationWrapper appWrapper) {
        // Construction runs SDK initialization, synchronously when no passcode is set. Singleton
        // scope keeps this to one run.
        return new SDKContextManager(context, appWrapper);
    }
}
