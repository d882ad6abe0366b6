/*
 * Builds CertificateFetcherHelper instances for Dagger. get() calls the no-argument constructor,
 * then fills the two injected fields from their providers through the static setters of
 * CertificateFetcherHelper_MembersInjector. The providers are only stored until get() runs, so
 * each call reads them afresh, and with no scope recorded each call yields a new helper.
 */
package com.jalvidor.sdk;

import app.certificate.CertificateFetcher;
import app.feature.FeatureRegistry;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CertificateFetcherHelper_Factory implements Factory<CertificateFetcherHelper> {
  public final Provider<CertificateFetcher> scepCertificateFetcherProvider;

  public final Provider<FeatureRegistry> featureRegistryProvider;

  public CertificateFetcherHelper_Factory(
      Provider<CertificateFetcher> scepCertificateFetcherProvider,
      Provider<FeatureRegistry> featureRegistryProvider) {
    this.scepCertificateFetcherProvider = scepCertificateFetcherProvider;
    this.featureRegistryProvider = featureRegistryProvider;
  }

  @Override
  public CertificateFetcherHelper get() {
    // Field injection happens after the constructor has returned, so anything the constructor does
    // cannot see the values these two setters write.
    CertificateFetcherHelper instance = newInstance();
    CertificateFetcherHelper_MembersInjector.injectScepCertificateFetcher(instance, scepCertificateFetcherProvider.get());
    CertificateFetcherHelper_MembersInjector.injectFeatureRegistry(instance, featureRegistryProvider.get());
    return instance;
  }

  public static CertificateFetcherHelper_Factory create(
      Provider<CertificateFetcher> scepCertificateFetcherProvider,
      Provider<FeatureRegistry> featureRegistryProvider) {
    return new CertificateFetcherHelper_Factory(scepCertificateFetcherProvider, featureRegistryProvider);
  }

  public static CertificateFetcherHelper newInstance() {
    return new CertificateFetcherHelper();
  }
}
