/*
 * Dagger Factory for AuthTokenResolver. get() resolves a Context and a CredentialService from
 * their providers and passes both to newInstance, which calls the constructor with them in that
 * order. create builds the factory from the two providers.
 */
package app.auth3;

import android.content.Context;

import app.mail.store.CredentialService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class ProviderInfoResolverFactory implements Factory<AuthTokenResolver> {
  public final Provider<Context> appContextProvider;

  public final Provider<CredentialService> credentialServiceProvider;

  public ProviderInfoResolverFactory(Provider<Context> appContextProvider,
      Provider<CredentialService> credentialServiceProvider) {
    this.appContextProvider = appContextProvider;
    this.credentialServiceProvider = credentialServiceProvider;
  }

  @Override
  public AuthTokenResolver get() {
    // Both providers are called on every get(), and nothing is cached here, so each call returns a
    // new resolver.
    return newInstance(appContextProvider.get(), credentialServiceProvider.get());
  }

  public static ProviderInfoResolverFactory create(Provider<Context> appContextProvider,
      Provider<CredentialService> credentialServiceProvider) {
    return new ProviderInfoResolverFactory(appContextProvider, credentialServiceProvider);
  }

  public static AuthTokenResolver newInstance(Context appContext,
      CredentialService credentialService) {
    return new AuthTokenResolver(appContext, credentialService);
  }
}
