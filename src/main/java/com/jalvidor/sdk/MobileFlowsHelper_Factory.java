/*
 * Factory that builds MobileFlowsHelper by calling its @Inject constructor directly, with a
 * Context fetched from the Provider on each get().
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileFlowsHelper_Factory implements Factory<MobileFlowsHelper> {
  private final Provider<Context> contextProvider;

  public MobileFlowsHelper_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public MobileFlowsHelper get() {  
    return createMobileFlowsHelper();
  }

  public MobileFlowsHelper createMobileFlowsHelper() {  
    // Unlike the module factory there is no null check, because a constructor call cannot return
    // null.
    return new MobileFlowsHelper(contextProvider.get());
  }

  public static MobileFlowsHelper_Factory create(Provider<Context> contextProvider) {  
    return new MobileFlowsHelper_Factory(contextProvider);
  }
}
