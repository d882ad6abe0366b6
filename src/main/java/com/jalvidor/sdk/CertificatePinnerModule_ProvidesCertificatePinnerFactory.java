/*
 * Adapts CertificatePinnerModule's provider method to Dagger's Factory interface. It keeps the
 * module plus providers for the Context, SDKContextManager and SolleNoUpdater, and each get()
 * pulls all three and passes them to the module in that order. A null result is rejected with a
 * NullPointerException. The static create builds a factory from the same four parts, and the
 * static proxy calls the module with values already in hand, without the null check.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CertificatePinnerModule_ProvidesCertificatePinnerFactory implements Factory<CertificatePinner> {
  private final CertificatePinnerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDKContextManager> managerProvider;

  private final Provider<SolleNoUpdater> updaterProvider;

  public CertificatePinnerModule_ProvidesCertificatePinnerFactory(CertificatePinnerModule module, Provider<Context> contextProvider, Provider<SDKContextManager> managerProvider, Provider<SolleNoUpdater> updaterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
    this.updaterProvider = updaterProvider;
  }

  @Override
  public CertificatePinner get() {
    // The three providers are read on every call, and the module builds a new CertificatePinner
    // each time, so get() never returns a cached instance.
    return Preconditions.checkNotNull(
        module.provideCertificatePinner(contextProvider.get(), managerProvider.get(), updaterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CertificatePinner> create(CertificatePinnerModule module, Provider<Context> contextProvider, Provider<SDKContextManager> managerProvider, Provider<SolleNoUpdater> updaterProvider) {
    return new CertificatePinnerModule_ProvidesCertificatePinnerFactory(module, contextProvider, managerProvider, updaterProvider);
  }

  public static CertificatePinner proxyProvideCertificatePinner(CertificatePinnerModule instance, Context context, SDKContextManager contextManager, SolleNoUpdater solleNoUpdater) {
    return instance.provideCertificatePinner(context, contextManager, solleNoUpdater);
  }
}
