/*
 * Supplies CertificateAuthManager instances for injection by calling
 * CertificateAuthModule.provideCertAuthManager. On each get() call it takes a logger from its
 * provider and hands it to the module. The static proxy rejects a null result.
 */
package app.di3;

import app.logging.Logger2;
import cert.auth.CertificateAuthManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory class for CertificateAuthManager.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CertAuthManagerFactory implements Factory<CertificateAuthManager> {
  public final CertificateAuthModule module;

  /**
   * Resolved again on every get(); whether the same logger comes back depends on that provider's
   * own binding.
   */
  public final Provider<Logger2> loggerProvider;

  public CertAuthManagerFactory(CertificateAuthModule module, Provider<Logger2> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CertificateAuthManager get() {
    // Nothing is cached, so two calls yield two managers, each a new CertificateAuthManager.
    return proxyProvideCertAuthManager(module, loggerProvider.get());
  }

  public static CertAuthManagerFactory create(
      CertificateAuthModule module, Provider<Logger2> loggerProvider) {
    return new CertAuthManagerFactory(module, loggerProvider);
  }

  public static CertificateAuthManager proxyProvideCertAuthManager(
      CertificateAuthModule instance, Logger2 logger) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideCertAuthManager(logger));
  }
}
