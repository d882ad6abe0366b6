/*
 * Dagger factory around the module's static provider method. get and provideInstance call the
 * method and reject a null result through Preconditions.checkNotNull, while
 * proxyProvideLanriLorProfileReaderFactory calls it without that check. create always returns the
 * single shared instance, which holds no state, and each get still builds a new factory object.
 */
package com.jalvidor.sdk;

import com.jalvidor.sdk.api.profile.LanriLorProfileReaderFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanriLorProfileReaderFactoryModule_ProvidesLanriLorProfileReaderFactoryFactory implements Factory<LanriLorProfileReaderFactory> {
    private static final LanriLorProfileReaderFactoryModule_ProvidesLanriLorProfileReaderFactoryFactory INSTANCE = new LanriLorProfileReaderFactoryModule_ProvidesLanriLorProfileReaderFactoryFactory();

    @Override
    public LanriLorProfileReaderFactory get() {
        return provideInstance();
    }

    public LanriLorProfileReaderFactory provideInstance() {
        return Preconditions.checkNotNull(LanriLorProfileReaderFactoryModule.provideLanriLorProfileReaderFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LanriLorProfileReaderFactory> create() {
        return INSTANCE;
    }

    public static LanriLorProfileReaderFactory proxyProvideLanriLorProfileReaderFactory() {
        return LanriLorProfileReaderFactoryModule.provideLanriLorProfileReaderFactory();
    }
}
