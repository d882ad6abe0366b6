/*
 * Dagger module that provides MobileFlowsHelper as a singleton, built from the injected Context
 * through its public constructor.
 */
package com.jalvidor.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public abstract class MobileFlowsHelperModule {

    @Provides
    @Singleton
    static MobileFlowsHelper provideMobileFlowsHelper(@NonNull Context context) {
        return new MobileFlowsHelper(context);
    }
}
