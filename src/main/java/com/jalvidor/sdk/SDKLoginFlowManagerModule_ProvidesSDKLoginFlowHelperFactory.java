/*
 * Adapts the module's static provider method to a Dagger Factory. Both get and createInstance call
 * SDKLoginFlowManagerModule.provideLoginFlowManager with the context provider's current value, so
 * every call builds a new SDKLoginFlowManager. A null result fails Preconditions.checkNotNull with
 * the given message.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, which is why get returns Object rather than
 * SDKLoginFlowManager.
 */
public final class SDKLoginFlowManagerModule_ProvidesSDKLoginFlowHelperFactory implements Factory {
  private final Provider<Context> contextProvider;

  public SDKLoginFlowManagerModule_ProvidesSDKLoginFlowHelperFactory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {  
    return createInstance();
  }

  public SDKLoginFlowManager createInstance() {
    return Preconditions.checkNotNull(
        SDKLoginFlowManagerModule.provideLoginFlowManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SDKLoginFlowManagerModule_ProvidesSDKLoginFlowHelperFactory create(
      Provider<Context> contextProvider) {
    return new SDKLoginFlowManagerModule_ProvidesSDKLoginFlowHelperFactory(contextProvider);
  }

  public static SDKLoginFlowManager provideLoginFlowManager(Context context) {
    return Preconditions.checkNotNull(SDKLoginFlowManagerModule.provideLoginFlowManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
