/*
 * Dagger factory that makes a LaunchIntentProvider from the Context supplied by its provider.
 * get() calls the constructor directly through newInstance, with no module and no null check, and
 * builds a new object on every call.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ContextSdkFactory implements Factory<LaunchIntentProvider> {
  public final Provider<Context> contextProvider;

  public ContextSdkFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LaunchIntentProvider get() {
    return newInstance(contextProvider.get());
  }

  public static ContextSdkFactory create(Provider<Context> contextProvider) {
    return new ContextSdkFactory(contextProvider);
  }

  public static LaunchIntentProvider newInstance(Context context) {
    return new LaunchIntentProvider(context);
  }
}
