/*
 * Dagger members injector that fills the package-visible helper field of a CertificateFetcher from
 * a provider, which startFetch later calls to begin the request.
 */
package com.jalvidor.sdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertificateFetcher_MembersInjector implements MembersInjector<CertificateFetcher> {
  private final Provider<CertificateFetcherHelper> helperProvider;

  public CertificateFetcher_MembersInjector(Provider<CertificateFetcherHelper> helperProvider) {
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<CertificateFetcher> create(
      Provider<CertificateFetcherHelper> helperProvider) {
    return new CertificateFetcher_MembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(CertificateFetcher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked for a value on each injection; whether that value is shared depends on
    // how the provider is bound.
    instance.helper = helperProvider.get();
  }
}
