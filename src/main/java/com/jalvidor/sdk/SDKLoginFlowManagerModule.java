/*
 * Dagger module that supplies one application-wide SDKLoginFlowManager built from the injected
 * Context.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SDKLoginFlowManagerModule {

    @Provides @Singleton
    static SDKLoginFlowManager provideLoginFlowManager(final Context context) {
        return new SDKLoginFlowManager(context);
    }
}
