/*
 * Supplies the CertificateFetcher binding from the service held by CertificateServiceHolder, kept
 * as a singleton after the first request.
 */
package com.jalvidor.sdk

import app.certificate.CertificateFetcher
import app.certificate.CertificateServiceHolder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class ScepCertFetcherModule {

    @Provides
    @Singleton
    fun provideScepCertFetcher(): CertificateFetcher = CertificateServiceHolder.getInstance().getCertificateService()
}
