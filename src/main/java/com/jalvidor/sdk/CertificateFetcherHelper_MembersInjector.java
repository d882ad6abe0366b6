/*
 * Sets the two @Inject fields of a CertificateFetcherHelper that already exists. injectMembers
 * reads each provider once per call and passes the value to a static setter.
 * CertificateFetcherHelper_Factory calls the same static setters, so both paths write the fields
 * the same way. Each setter assigns the field directly, so those fields must stay non-final and
 * visible to this class.
 */
package com.jalvidor.sdk;

import app.certificate.CertificateFetcher;
import app.feature.FeatureRegistry;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class CertificateFetcherHelper_MembersInjector implements MembersInjector<CertificateFetcherHelper> {
  public final Provider<CertificateFetcher> scepCertificateFetcherProvider;

  public final Provider<FeatureRegistry> featureRegistryProvider;

  public CertificateFetcherHelper_MembersInjector(
      Provider<CertificateFetcher> scepCertificateFetcherProvider,
      Provider<FeatureRegistry> featureRegistryProvider) {
    this.scepCertificateFetcherProvider = scepCertificateFetcherProvider;
    this.featureRegistryProvider = featureRegistryProvider;
  }

  public static MembersInjector<CertificateFetcherHelper> create(
      Provider<CertificateFetcher> scepCertificateFetcherProvider,
      Provider<FeatureRegistry> featureRegistryProvider) {
    return new CertificateFetcherHelper_MembersInjector(scepCertificateFetcherProvider, featureRegistryProvider);
  }

  @Override
  public void injectMembers(CertificateFetcherHelper instance) {
    // Each call reads the providers again, so injecting the same helper twice can replace its
    // fields with different objects when the providers are unscoped.
    injectScepCertificateFetcher(instance, scepCertificateFetcherProvider.get());
    injectFeatureRegistry(instance, featureRegistryProvider.get());
  }

  /**
   * The annotation records the full name of the target field, and the assignment below names that
   * field directly, so renaming it in CertificateFetcherHelper breaks this class at compile time.
   */
  @InjectedFieldSignature("com.jalvidor.sdk.CertificateFetcherHelper.scepCertificateFetcher")
  public static void injectScepCertificateFetcher(CertificateFetcherHelper instance,
      CertificateFetcher scepCertificateFetcher) {
    instance.scepCertificateFetcher = scepCertificateFetcher;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.CertificateFetcherHelper.featureRegistry")
  public static void injectFeatureRegistry(CertificateFetcherHelper instance,
      FeatureRegistry featureRegistry) {
    instance.featureRegistry = featureRegistry;
  }
}
