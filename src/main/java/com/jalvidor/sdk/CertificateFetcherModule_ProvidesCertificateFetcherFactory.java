/*
 * Dagger factory that builds a CertificateFetcher by taking a Context from its provider and
 * passing it to the module's provides method on each get call. The factory keeps no instance, so
 * every get returns whatever the module creates.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CertificateFetcherModule_ProvidesCertificateFetcherFactory
    implements Factory<CertificateFetcher> {
  private final CertificateFetcherModule module;

  private final Provider<Context> contextProvider;

  public CertificateFetcherModule_ProvidesCertificateFetcherFactory(
      CertificateFetcherModule module, Provider<Context> contextProvider) {
    // These asserts only run when assertions are enabled, so a null argument can otherwise slip
    // through until get is called.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CertificateFetcher get() {
    // Throws with this message if the module returns null, because the provides method is not
    // marked @Nullable.
    return Preconditions.checkNotNull(
        module.providesCertificateFetcher(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CertificateFetcher> create(
      CertificateFetcherModule module, Provider<Context> contextProvider) {
    return new CertificateFetcherModule_ProvidesCertificateFetcherFactory(module, contextProvider);
  }
}
