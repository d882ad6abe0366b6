/*
 * Supplies CertificateValidator instances by asking CertificateAuthModule.provideCertValidator for
 * one, passing a logger taken from its provider. The binding has no scope and get() keeps no
 * reference to what it returns, so each call builds a new CertValidatorImpl through the module.
 */
package app.di3;

import app.logging.Logger2;
import cert.auth.CertificateValidator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CertValidatorFactory implements Factory<CertificateValidator> {
  public final CertificateAuthModule module;

  public final Provider<Logger2> loggerProvider;

  public CertValidatorFactory(CertificateAuthModule module, Provider<Logger2> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CertificateValidator get() {
    return proxyProvideCertValidator(module, loggerProvider.get());
  }

  public static CertValidatorFactory create(
      CertificateAuthModule module, Provider<Logger2> loggerProvider) {
    return new CertValidatorFactory(module, loggerProvider);
  }

  public static CertificateValidator proxyProvideCertValidator(
      CertificateAuthModule instance, Logger2 logger) {
    // A null from the module method ends in a NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(
        instance.provideCertValidator(logger));
  }
}
