/*
 * Supplies the AccountManager2 for dependency injection. get() takes a Context from the provider
 * on each call, passes it to MdmConfigModule.provideMdmConfig, and fails if that returns null. The
 * singleton scope appears only as metadata, so this factory builds a new config on every get().
 */
package com.jalvidor.model;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import account.policy.AccountManager2;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MdmConfigFactory implements Factory<AccountManager2> {
  public final Provider<Context> contextProvider;

  public MdmConfigFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManager2 get() {
    return provideMdmConfig(contextProvider.get());
  }

  /**
   * Static so that generated components can call the module method without a factory instance.
   */
  public static AccountManager2 provideMdmConfig(Context context) {
    return Preconditions.checkNotNullFromProvides(MdmConfigModule.provideMdmConfig(context));
  }

  public static MdmConfigFactory create(Provider<Context> contextProvider) {
    return new MdmConfigFactory(contextProvider);
  }
}
