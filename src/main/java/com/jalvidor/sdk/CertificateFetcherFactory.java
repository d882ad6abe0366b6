/*
 * Dagger factory for CertificateFetcherProvider, with Singleton scope metadata. On get() it
 * resolves four inputs from their providers in this order: a Context, a CertificateFetcherHelper,
 * an SDKContextManager and an AccountCertificateProvider. It hands them to
 * CertificateFetcherModule.provideCertificateFetcher through the static proxy. The proxy passes
 * the module's result through Preconditions.checkNotNullFromProvides, so a null from the module
 * raises an exception at injection time. The factory keeps no instance of its own, so each get()
 * calls the module again.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class CertificateFetcherFactory implements Factory<CertificateFetcherProvider> {
  public final CertificateFetcherModule module;

  public final Provider<Context> contextProvider;

  public final Provider<CertificateFetcherHelper> certificateFetcherHelperProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  /**
   * The field is named for fetch details, but it supplies the AccountCertificateProvider that
   * becomes the module's last argument.
   */
  public final Provider<AccountCertificateProvider> certificateFetchDetailsProvider;

  public CertificateFetcherFactory(
          CertificateFetcherModule module,
          Provider<Context> contextProvider,
          Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
          Provider<SDKContextManager> sdkContextManagerProvider,
          Provider<AccountCertificateProvider> certificateFetchDetailsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.certificateFetcherHelperProvider = certificateFetcherHelperProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.certificateFetchDetailsProvider = certificateFetchDetailsProvider;
  }

  @Override
  public CertificateFetcherProvider get() {
    // Every provider is asked again on each call, so providers that build new objects give each
    // fetcher its own inputs.
    return proxyProvideCertificateFetcher(
            module,
            contextProvider.get(),
            certificateFetcherHelperProvider.get(),
            sdkContextManagerProvider.get(),
            certificateFetchDetailsProvider.get());
  }

  public static CertificateFetcherFactory create(
          CertificateFetcherModule module,
          Provider<Context> contextProvider,
          Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
          Provider<SDKContextManager> sdkContextManagerProvider,
          Provider<AccountCertificateProvider> certificateFetchDetailsProvider) {
    return new CertificateFetcherFactory(
            module,
            contextProvider,
            certificateFetcherHelperProvider,
            sdkContextManagerProvider,
            certificateFetchDetailsProvider);
  }

  /**
   * Proxies {@link CertificateFetcherModule#provideCertificateFetcher(Context, CertificateFetcherHelper, SDKContextManager, AccountCertificateProvider)}.
   */
  public static CertificateFetcherProvider proxyProvideCertificateFetcher(
          CertificateFetcherModule instance,
          Context context,
          CertificateFetcherHelper certificateFetcherHelper,
          SDKContextManager sdkContextManager,
          AccountCertificateProvider certificateFetchDetails) {
    return Preconditions.checkNotNullFromProvides(instance.provideCertificateFetcher(
            context, certificateFetcherHelper, sdkContextManager, certificateFetchDetails));
  }
}
