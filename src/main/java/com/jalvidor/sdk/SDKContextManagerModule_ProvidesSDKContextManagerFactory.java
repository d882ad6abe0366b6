/*
 * Factory for SDKContextManager. It fetches a Context and an AWApplicationWrapper from their
 * Providers and passes both to the module's provider method. It fails fast with a
 * NullPointerException if that method returns null.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.jalvidor.common.app.AWApplicationWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SDKContextManagerModule_ProvidesSDKContextManagerFactory implements Factory<SDKContextManager> {
  private final Provider<Context> contextProvider;
  private final Provider<AWApplicationWrapper> appWrapperProvider;

  public SDKContextManagerModule_ProvidesSDKContextManagerFactory(Provider<Context> contextProvider, Provider<AWApplicationWrapper> appWrapperProvider) {  
    this.contextProvider = contextProvider;
    this.appWrapperProvider = appWrapperProvider;
  }

  @Override
  public SDKContextManager get() {  
    return createSdkContextManager();
  }

  public SDKContextManager createSdkContextManager() {  
    // The Context provider is queried before the app wrapper provider. Each call builds a new
    // manager through the module method, so the @Singleton scope is not enforced by this class
    // itself.
    return Preconditions.checkNotNull(SDKContextManagerModule.provideSdkContextManager(contextProvider.get(), appWrapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SDKContextManagerModule_ProvidesSDKContextManagerFactory create(Provider<Context> contextProvider, Provider<AWApplicationWrapper> appWrapperProvider) {  
    return new SDKContextManagerModule_ProvidesSDKContextManagerFactory(contextProvider, appWrapperProvider);
  }

  /** Proxies {@link SDKContextManagerModule#provideSdkContextManager(Context, AWApplicationWrapper)}. */
  public static SDKContextManager provideSdkContextManager(Context context, AWApplicationWrapper appWrapper) {  
    // Static path for callers that already hold both dependencies; the same null check applies.
    return Preconditions.checkNotNull(SDKContextManagerModule.provideSdkContextManager(context, appWrapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
