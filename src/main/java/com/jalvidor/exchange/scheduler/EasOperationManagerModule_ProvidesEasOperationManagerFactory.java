/*
 * Dagger factory that obtains the EasOperationManager through the module's provides method, either
 * from a Context Provider or straight from a Context.
 */
package com.jalvidor.exchange.scheduler;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EasOperationManagerModule_ProvidesEasOperationManagerFactory implements Factory
        {
    private final Provider<Context> contextProvider;

    public EasOperationManagerModule_ProvidesEasOperationManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public EasOperationManager get() {
        // The Provider is asked for a Context on each get call, and checkNotNull throws with this
        // message if the module returns null.
        return Preconditions.checkNotNull(EasOperationManagerModule.providesEasOperationManager(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static EasOperationManagerModule_ProvidesEasOperationManagerFactory create(
            Provider<Context> contextProvider) {
        return new EasOperationManagerModule_ProvidesEasOperationManagerFactory(contextProvider);
    }

    /**
     * Static variant that skips the Provider and passes the given Context directly to the module
     * method, with the same null check.
     */
    public static EasOperationManager proxyProvidesEasOperationManager(Context context) {
        return Preconditions.checkNotNull(EasOperationManagerModule.providesEasOperationManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
