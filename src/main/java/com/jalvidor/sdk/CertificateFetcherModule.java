/*
 * Dagger module whose provides method builds a new CertificateFetcher from the injected Context
 * each time it is called.
 */
package com.jalvidor.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

/**
 * Module that provides the {@link CertificateFetcher}.
 */
@dagger.Module
public class CertificateFetcherModule {

    @Provides
    CertificateFetcher providesCertificateFetcher(@NonNull Context context) {
        return new CertificateFetcher(context);
    }
}
