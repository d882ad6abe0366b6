/*
 * Dagger factory for the module's provider method. It has no state, so create always returns the
 * one shared INSTANCE. Each get call builds a new helper and throws NullPointerException if the
 * method returns null.
 */
package com.jalvidor.sdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CertificateFetcherHelperModule_ProvidesSDKContextHelperFactory
    implements Factory<CertificateFetcherHelper> {
  private static final CertificateFetcherHelperModule_ProvidesSDKContextHelperFactory INSTANCE =
      new CertificateFetcherHelperModule_ProvidesSDKContextHelperFactory();

  @Override
  public CertificateFetcherHelper get() {
    return Preconditions.checkNotNull(
        CertificateFetcherHelperModule.provideFetcherHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CertificateFetcherHelperModule_ProvidesSDKContextHelperFactory create() {
    return INSTANCE;
  }

  /**
   * Runs the same null check as get, for callers that have no factory object.
   */
  public static CertificateFetcherHelper proxyProvideFetcherHelper() {
    return Preconditions.checkNotNull(
        CertificateFetcherHelperModule.provideFetcherHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
