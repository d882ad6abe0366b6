/*
 * Dagger factory that builds an X509CertificateVerifierFactory from a Context and an
 * AccountManager2, each taken from its own provider when get() runs.
 */
package com.jalvidor.certificate;

import android.content.Context;

import account.policy.AccountManager2;

import com.jalvidor.certificate.X509CertificateVerifierFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class VerifierFactoryProvider implements Factory<X509CertificateVerifierFactory> {
  public final Provider<Context> contextProvider;

  public final Provider<AccountManager2> mdmConfigProvider;

  public VerifierFactoryProvider(Provider<Context> contextProvider,
      Provider<AccountManager2> mdmConfigProvider) {
    this.contextProvider = contextProvider;
    this.mdmConfigProvider = mdmConfigProvider;
  }

  @Override
  public X509CertificateVerifierFactory get() {
    // Each call reads both providers again and builds a new factory, because this method keeps
    // nothing between calls.
    return newInstance(contextProvider.get(), mdmConfigProvider.get());
  }

  /**
   * Only wraps the providers without calling them, so nothing is built until get() is called.
   */
  public static VerifierFactoryProvider create(Provider<Context> contextProvider,
      Provider<AccountManager2> mdmConfigProvider) {
    return new VerifierFactoryProvider(contextProvider, mdmConfigProvider);
  }

  /**
   * Skips the providers, letting a caller pass the context and configuration directly.
   */
  public static X509CertificateVerifierFactory newInstance(Context context,
      AccountManager2 mdmConfig) {
    return new X509CertificateVerifierFactory(context, mdmConfig);
  }
}
