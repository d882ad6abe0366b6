/*
 * Dagger factory that builds a SecurityPolicy from Context and DevicePolicyManagerProxy providers.
 * get() and the static proxy method both call the module's provider and throw NullPointerException
 * through Preconditions.checkNotNull on a null result. create() makes a new factory each time and
 * stores no built object.
 */
package com.jalvidor.policy;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecurityPolicyModule_ProvidesSecurityPolicyFactory implements Factory<SecurityPolicy> {
  private final Provider<Context> contextProvider;

  private final Provider<DevicePolicyManagerProxy> dpmProvider;

  public SecurityPolicyModule_ProvidesSecurityPolicyFactory(Provider<Context> contextProvider, Provider<DevicePolicyManagerProxy> dpmProvider) {
    this.contextProvider = contextProvider;
    this.dpmProvider = dpmProvider;
  }

  @Override
  public SecurityPolicy get() {
    // The providers are read in argument order, Context first and then the proxy, and each call
    // produces a fresh SecurityPolicy.
    return Preconditions.checkNotNull(SecurityPolicyModule.provideSecurityPolicy(contextProvider.get(), dpmProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SecurityPolicyModule_ProvidesSecurityPolicyFactory create(Provider<Context> contextProvider, Provider<DevicePolicyManagerProxy> dpmProvider) {
    return new SecurityPolicyModule_ProvidesSecurityPolicyFactory(contextProvider, dpmProvider);
  }

  public static SecurityPolicy proxyProvidesSecurityPolicy(Context context, DevicePolicyManagerProxy dpm) {
    return Preconditions.checkNotNull(SecurityPolicyModule.provideSecurityPolicy(context, dpm), "Cannot return null from a non-@Nullable @Provides method");
  }
}
