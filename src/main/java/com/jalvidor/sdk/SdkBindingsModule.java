/*
 * Dagger module that makes SDKCustomKeysReaderImpl serve any request for SdkComponent.
 */
package com.jalvidor.sdk;

import dagger.Binds;
import dagger.Module;

import annotations.NonNull2;
import androidx.compose.runtime.internal.StabilityInferred;

@Module
@StabilityInferred(parameters = 1)
public abstract class SdkBindingsModule {

    public static final int DEFAULT_VALUE = 0;

    /**
     * The argument instance itself is returned, with no wrapper.
     */
    @Binds
    @NonNull2
    public abstract SdkComponent bindSdkComponent(@NonNull2 final SDKCustomKeysReaderImpl instance);

}
