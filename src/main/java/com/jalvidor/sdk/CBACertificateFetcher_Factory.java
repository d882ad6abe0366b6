/*
 * Dagger factory for constructor injection of CBACertificateFetcher: each get() asks the three
 * providers for their current values and calls the constructor, giving a new fetcher every time.
 * It has no null check, because a constructor call cannot return null.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CBACertificateFetcher_Factory implements Factory<CBACertificateFetcher> {
  private final Provider<Context> contextProvider;

  private final Provider<CertificateFetcherHelper> certificateFetcherHelperProvider;

  private final Provider<SDKContextManager> sdkContextManagerProvider;

  public CBACertificateFetcher_Factory(
      Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider) {
    this.contextProvider = contextProvider;
    this.certificateFetcherHelperProvider = certificateFetcherHelperProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
  }

  @Override
  public CBACertificateFetcher get() {
    return new CBACertificateFetcher(
        contextProvider.get(), certificateFetcherHelperProvider.get(), sdkContextManagerProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static CBACertificateFetcher_Factory create(
      Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider) {
    return new CBACertificateFetcher_Factory(
        contextProvider, certificateFetcherHelperProvider, sdkContextManagerProvider);
  }
}
