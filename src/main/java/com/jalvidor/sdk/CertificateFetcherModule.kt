/*
 * Dagger module that builds one CertificateFetcherProvider from a Context and three injected
 * collaborators.
 */
package com.jalvidor.sdk

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class CertificateFetcherModule {

    /**
     * Singleton scope makes every injection point in the component share this single instance.
     */
    @Provides
    @Singleton
    fun provideCertificateFetcher(
        context: Context,
        certificateFetcherHelper: CertificateFetcherHelper,
        sdkContextManager: SDKContextManager,
        certificateFetchDetailsProvider: AccountCertificateProvider
    ): CertificateFetcherProvider {
        return CertificateFetcherProvider(context, certificateFetcherHelper, sdkContextManager, certificateFetchDetailsProvider)
    }
}
