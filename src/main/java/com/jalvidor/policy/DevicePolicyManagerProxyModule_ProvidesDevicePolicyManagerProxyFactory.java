/*
 * Dagger factory that builds a DevicePolicyManagerProxy from a Context provider. get() takes a
 * Context, calls the module's static method and rejects a null result through
 * Preconditions.checkNotNull, which throws NullPointerException with the given message. create()
 * returns a new factory on each call. The static proxy method does the same build with a Context
 * passed in directly.
 */
package com.jalvidor.policy;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DevicePolicyManagerProxyModule_ProvidesDevicePolicyManagerProxyFactory implements Factory<DevicePolicyManagerProxy> {
  /**
   * The provider is read on every get(), so each call builds a new proxy from whatever Context the
   * provider returns.
   */
  private final Provider<Context> contextProvider;

  public DevicePolicyManagerProxyModule_ProvidesDevicePolicyManagerProxyFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DevicePolicyManagerProxy get() {
    return Preconditions.checkNotNull(DevicePolicyManagerProxyModule.provideDevicePolicyManagerProxy(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DevicePolicyManagerProxyModule_ProvidesDevicePolicyManagerProxyFactory create(Provider<Context> contextProvider) {
    return new DevicePolicyManagerProxyModule_ProvidesDevicePolicyManagerProxyFactory(contextProvider);
  }

  public static DevicePolicyManagerProxy proxyProvidesDevicePolicyManagerProxy(Context context) {
    return Preconditions.checkNotNull(DevicePolicyManagerProxyModule.provideDevicePolicyManagerProxy(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
