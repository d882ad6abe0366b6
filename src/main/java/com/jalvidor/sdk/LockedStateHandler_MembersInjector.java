/*
 * Dagger members injector that fills the two injected fields of an existing LockedStateHandler.
 * The LockedStateManager is taken from its provider right away. The SDKContextManager is wrapped
 * in a Lazy, so it is obtained only when the handler first calls get() on it. The static inject
 * methods set each field directly.
 */
package com.jalvidor.sdk;

import com.jalvidor.common.app.LockedStateManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class LockedStateHandler_MembersInjector implements MembersInjector<LockedStateHandler> {
  private final Provider<LockedStateManager> lockedStateManagerProvider;

  private final Provider<SDKContextManager> sdkContextManagerProvider;

  public LockedStateHandler_MembersInjector(Provider<LockedStateManager> lockedStateManagerProvider, Provider<SDKContextManager> sdkContextManagerLazyProvider) {  
    this.lockedStateManagerProvider = lockedStateManagerProvider;
    this.sdkContextManagerProvider = sdkContextManagerLazyProvider;
  }

  public static MembersInjector<LockedStateHandler> create(Provider<LockedStateManager> lockedStateManagerProvider, Provider<SDKContextManager> sdkContextManagerLazyProvider) {  
      return new LockedStateHandler_MembersInjector(lockedStateManagerProvider, sdkContextManagerLazyProvider);
  }  
  @Override
  public void injectMembers(LockedStateHandler instance) {  
    // Resolved eagerly, so a LockedStateManager instance is obtained every time injectMembers
    // runs.
    injectLockedStateManager(instance, lockedStateManagerProvider.get());
    // DoubleCheck.lazy defers the provider call until the first Lazy.get(), then caches the
    // instance for later gets on that same Lazy.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
  }
  
  public static void injectLockedStateManager(LockedStateHandler instance, LockedStateManager lockedStateManager) {
    instance.lockedStateManager = lockedStateManager;
  }

  public static void injectSdkContextManager(LockedStateHandler instance, Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

}
