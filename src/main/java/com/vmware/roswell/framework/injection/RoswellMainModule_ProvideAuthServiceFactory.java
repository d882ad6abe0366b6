/*
 * Builds an AuthorizationService by asking the context provider for a Context and passing it to
 * the main module's provider method on every get() call. Nothing is cached here, and a null result
 * from the module is rejected.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

public final class RoswellMainModule_ProvideAuthServiceFactory
    implements Factory<AuthorizationService> {
  private final RoswellMainModule module;
  private final Provider<Context> contextProvider;

  @Override
  public AuthorizationService get() {
    return provideAuthService();
  }

  public RoswellMainModule_ProvideAuthServiceFactory(
      RoswellMainModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public AuthorizationService provideAuthService() {
    // The context is fetched anew for each call before the module runs; a null return raises a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAuthService(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthorizationService> create(
      RoswellMainModule module, Provider<Context> contextProvider) {
    return new RoswellMainModule_ProvideAuthServiceFactory(module, contextProvider);
  }
}
