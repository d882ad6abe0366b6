/*
 * Dagger factory that supplies ComponentManager instances. It holds a Provider of Context, and on
 * each get it pulls a Context and passes it to the module's static provider method.
 */
package com.jalvidor.common.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentManagerModule_ProvidesComponentManagerFactory
    implements Factory<ComponentManager> {
  private final Provider<Context> contextProvider;
  public ComponentManagerModule_ProvidesComponentManagerFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ComponentManager get() {
    // If the provider method returns null, the call fails here with the given message instead of
    // handing null to the caller.
    return Preconditions.checkNotNull(
        ComponentManagerModule.provideComponentManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ComponentManager> create(Provider<Context> contextProvider) {
    return new ComponentManagerModule_ProvidesComponentManagerFactory(contextProvider);
  }

  /**
   * Calls the module method directly with a Context and skips the stored provider.
   */
  public static ComponentManager proxyProvideComponentManager(Context context) {
    return ComponentManagerModule.provideComponentManager(context);
  }
}
