/*
 * Supplies MdmConfig instances for dependency injection. The instance method get pulls a Context
 * from the injected provider on each call and hands it to MdmConfigModule.providesMdmConfig, while
 * the static proxy does the same with a Context passed in directly.
 */
package com.jalvidor.model;

import android.content.Context;

import com.jalvidor.model.api.MdmConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MdmConfigModule_ProvidesMdmConfigFactory implements Factory<MdmConfig> {

    private final Provider<Context> contextProvider;

    public MdmConfigModule_ProvidesMdmConfigFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public MdmConfig get() {
        return provideMdmConfig();
    }

    public MdmConfig provideMdmConfig() {
        // checkNotNull throws a NullPointerException with this message if the module returns null,
        // so callers never receive null.
        return Preconditions.checkNotNull(MdmConfigModule.providesMdmConfig(this.contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only wraps the provider; no Context is requested until get runs.
     */
    public static MdmConfigModule_ProvidesMdmConfigFactory create(Provider<Context> contextProvider) {
        return new MdmConfigModule_ProvidesMdmConfigFactory(contextProvider);
    }

    public static MdmConfig proxyProvideMdmConfig(Context context) {
        return Preconditions.checkNotNull(MdmConfigModule.providesMdmConfig(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
