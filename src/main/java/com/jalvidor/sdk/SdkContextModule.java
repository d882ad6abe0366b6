/*
 * Dagger module that supplies SDKContextManager, built from the app Context and
 * AWApplicationWrapper; with @Singleton, repeated requests within one component share the same
 * instance.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.jalvidor.common.app.AWApplicationWrapper;
import support.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SdkContextModule {
    @Provides
    @Singleton
    public static SDKContextManager provideSdkContext(@NonNull final Context context, @NonNull final AWApplicationWrapper awApplicationWrapper) {
        return new SDKContextManager(context, awApplicationWrapper);
    }
}
