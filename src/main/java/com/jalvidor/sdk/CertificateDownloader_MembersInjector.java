/*
 * Fills the three injectable fields of a CertificateDownloader that already exists. injectMembers
 * takes the fetcher helper and certificate manager from their providers right away. It wraps the
 * SDKContextManager provider in a Lazy, so the manager is created only when it is first used. The
 * static setters are the single place these fields are written, and
 * CertificateDownloader_Factory.get calls them the same way after construction.
 */
package com.jalvidor.sdk;

import com.jalvidor.email.smime.storage.CertificateManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class CertificateDownloader_MembersInjector
    implements MembersInjector<CertificateDownloader> {
  private final Provider<CertificateFetcherHelper> certificateFetcherHelperProvider;

  private final Provider<SDKContextManager> sdkContextManagerProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  public CertificateDownloader_MembersInjector(
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateManager> certificateManagerProvider) {
    this.certificateFetcherHelperProvider = certificateFetcherHelperProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
  }

  public static MembersInjector<CertificateDownloader> create(
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateManager> certificateManagerProvider) {
    return new CertificateDownloader_MembersInjector(
        certificateFetcherHelperProvider, sdkContextManagerProvider, certificateManagerProvider);
  }

  @Override
  public void injectMembers(CertificateDownloader instance) {
    injectFetcherHelper(instance, certificateFetcherHelperProvider.get());
    // Each injectMembers call builds a new Lazy. The single resolved value is therefore cached per
    // injected object, not shared across objects, unless the provider itself is scoped.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    injectCertificateManager(instance, certificateManagerProvider.get());
  }

  /**
   * These setters write package-private fields directly, so this class must stay in com.jalvidor.sdk.
   */
  public static void injectFetcherHelper(
      CertificateDownloader instance, CertificateFetcherHelper fetcherHelper) {
    instance.fetcherHelper = fetcherHelper;
  }

  public static void injectSdkContextManager(
      CertificateDownloader instance, Lazy<SDKContextManager> sdkContextManager) {
    // Only the Lazy wrapper is stored, so no SDKContextManager is obtained at this point.
    instance.sdkContextManager = sdkContextManager;
  }

  public static void injectCertificateManager(
      CertificateDownloader instance, CertificateManager certificateManager) {
    instance.certificateManager = certificateManager;
  }
}
