/*
 * Factory that gets a MobileFlowsHelper by calling the module's provider method with a Context
 * taken from the supplied Provider, and rejects a null result.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MobileFlowsHelperModule_ProvidesMobileFlowsHelperFactory implements Factory<MobileFlowsHelper> {
  private final Provider<Context> contextProvider;

  public MobileFlowsHelperModule_ProvidesMobileFlowsHelperFactory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public MobileFlowsHelper get() {  
    return createMobileFlowsHelper();
  }

  public MobileFlowsHelper createMobileFlowsHelper() {  
    // Each call fetches a Context and builds a new helper through the module method, so nothing
    // here keeps one instance; checkNotNull throws with the given message if the method returns
    // null.
    return Preconditions.checkNotNull(MobileFlowsHelperModule.provideMobileFlowsHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MobileFlowsHelperModule_ProvidesMobileFlowsHelperFactory create(Provider<Context> contextProvider) {  
    return new MobileFlowsHelperModule_ProvidesMobileFlowsHelperFactory(contextProvider);
  }

  /** Proxies {@link MobileFlowsHelperModule#provideMobileFlowsHelper(Context)}. */
  public static MobileFlowsHelper provideMobileFlowsHelper(Context context) {  
    // Applies the same null check as the instance path, for callers that already hold a Context.
    return Preconditions.checkNotNull(MobileFlowsHelperModule.provideMobileFlowsHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
