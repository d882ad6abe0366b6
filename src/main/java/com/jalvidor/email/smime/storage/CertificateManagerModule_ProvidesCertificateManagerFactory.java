/*
 * Supplies CertificateManager objects to the dependency graph by calling the module's static
 * provider method with the Context taken from the given Provider. get() and the static proxy both
 * throw with the stated message if that provider returns null, and create() is a static shortcut
 * for the constructor.
 */
package com.jalvidor.email.smime.storage;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CertificateManagerModule_ProvidesCertificateManagerFactory implements Factory<CertificateManager> {
  private final Provider<Context> contextProvider;

  public CertificateManagerModule_ProvidesCertificateManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CertificateManager get() {
    return Preconditions.checkNotNull(
        CertificateManagerModule.providesCertificateManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CertificateManagerModule_ProvidesCertificateManagerFactory create(
      Provider<Context> contextProvider) {
    return new CertificateManagerModule_ProvidesCertificateManagerFactory(contextProvider);
  }

  /**
   * Calls the module provider directly with a Context the caller supplies, skipping the Provider,
   * and applies the same null check as get().
   */
  public static CertificateManager proxyProvidesCertificateManager(Context context) {
    return Preconditions.checkNotNull(
        CertificateManagerModule.providesCertificateManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
