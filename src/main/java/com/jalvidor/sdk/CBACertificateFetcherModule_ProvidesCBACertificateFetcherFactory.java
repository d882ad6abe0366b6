/*
 * Dagger factory that obtains a CBACertificateFetcher from
 * CBACertificateFetcherModule.providesCBACertificateFetcher. On every get() it pulls the context,
 * helper and SDK context manager from their providers and does no caching of its own. A null from
 * the module method becomes a NullPointerException carrying the message below.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CBACertificateFetcherModule_ProvidesCBACertificateFetcherFactory
    implements Factory<CBACertificateFetcher> {
  private final Provider<Context> contextProvider;

  private final Provider<CertificateFetcherHelper> certificateFetcherHelperProvider;

  private final Provider<SDKContextManager> sdkContextManagerProvider;

  public CBACertificateFetcherModule_ProvidesCBACertificateFetcherFactory(
      Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider) {
    this.contextProvider = contextProvider;
    this.certificateFetcherHelperProvider = certificateFetcherHelperProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
  }

  @Override
  public CBACertificateFetcher get() {
    // Providers are asked in argument order: context, helper, then SDK context manager. An
    // exception from any of them ends the call before the module method runs.
    return Preconditions.checkNotNull(
        CBACertificateFetcherModule.providesCBACertificateFetcher(
            contextProvider.get(), certificateFetcherHelperProvider.get(), sdkContextManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CBACertificateFetcherModule_ProvidesCBACertificateFetcherFactory create(
      Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider) {
    return new CBACertificateFetcherModule_ProvidesCBACertificateFetcherFactory(
        contextProvider, certificateFetcherHelperProvider, sdkContextManagerProvider);
  }

  /**
   * Makes the same call for code that already holds the three dependencies, with the same null
   * check and no providers involved.
   */
  public static CBACertificateFetcher proxyProvideCBACertificateFetcher(
      Context context, CertificateFetcherHelper certificateFetcherHelper, SDKContextManager sdkContextManager) {
    return Preconditions.checkNotNull(
        CBACertificateFetcherModule.providesCBACertificateFetcher(context, certificateFetcherHelper, sdkContextManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
