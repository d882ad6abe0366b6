/*
 * Dagger module supplying a CertificateFetcherHelper; the unscoped provider method returns a new
 * helper on every request.
 */
package com.jalvidor.sdk;

import dagger.Provides;

/**
 * CertificateFetcherHelperModule - Module to expose {@link CertificateFetcherHelper}
 */
@dagger.Module
public class CertificateFetcherHelperModule {
    @Provides
    static CertificateFetcherHelper provideFetcherHelper() {
        return new CertificateFetcherHelper();
    }
}
