/*
 * Builds an AppContext for Dagger from a Context and an AccountManager2 taken from the stored
 * providers; get forwards both to newInstance, which calls the constructor.
 */
package com.jalvidor.sdk;

import android.content.Context;

import account.policy.AccountManager2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The Singleton scope name is metadata only: get() itself builds a new AppContext on every call,
 * so having one instance depends on how the component wraps this factory.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class SdkConfigFactory implements Factory<AppContext> {
  public final Provider<Context> contextProvider;

  public final Provider<AccountManager2> mdmConfigProvider;

  public SdkConfigFactory(Provider<Context> contextProvider,
      Provider<AccountManager2> mdmConfigProvider) {
    this.contextProvider = contextProvider;
    this.mdmConfigProvider = mdmConfigProvider;
  }

  @Override
  public AppContext get() {
    return newInstance(contextProvider.get(), mdmConfigProvider.get());
  }

  public static SdkConfigFactory create(Provider<Context> contextProvider,
      Provider<AccountManager2> mdmConfigProvider) {
    return new SdkConfigFactory(contextProvider, mdmConfigProvider);
  }

  public static AppContext newInstance(Context context, AccountManager2 mdmConfig) {
    return new AppContext(context, mdmConfig);
  }
}
