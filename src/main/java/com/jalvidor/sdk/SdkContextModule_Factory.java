/*
 * Dagger factory for SdkContextModule's @Provides method. get() reads both providers and calls the
 * static module method through proxyProvideSdkContext. The factory does no caching of its own; the
 * component that wraps it applies the Singleton scope recorded in the metadata.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.jalvidor.common.app.AWApplicationWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SdkContextModule_Factory implements Factory<SDKContextManager> {
  public final Provider<Context> contextProvider;

  public final Provider<AWApplicationWrapper> awApplicationWrapperProvider;

  public SdkContextModule_Factory(Provider<Context> contextProvider,
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    this.contextProvider = contextProvider;
    this.awApplicationWrapperProvider = awApplicationWrapperProvider;
  }

  @Override
  public SDKContextManager get() {
    return proxyProvideSdkContext(contextProvider.get(), awApplicationWrapperProvider.get());
  }

  public static SdkContextModule_Factory create(Provider<Context> contextProvider,
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    return new SdkContextModule_Factory(contextProvider, awApplicationWrapperProvider);
  }

  public static SDKContextManager proxyProvideSdkContext(Context context,
      AWApplicationWrapper awApplicationWrapper) {
    // checkNotNullFromProvides throws if the module method returns null, so a null manager never
    // reaches any injection site.
    return Preconditions.checkNotNullFromProvides(SdkContextModule.provideSdkContext(context, awApplicationWrapper));
  }
}
