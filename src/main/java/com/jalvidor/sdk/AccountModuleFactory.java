/*
 * Supplies the PurebredHelper binding: get() reads a Context from its provider on each call and
 * passes it, with the module, to providePurebredStore, which calls the module's method. get()
 * itself keeps no instance between calls.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class AccountModuleFactory implements Factory<PurebredHelper> {
  public final PurebredStoreModule module;

  public final Provider<Context> contextProvider;

  public AccountModuleFactory(PurebredStoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PurebredHelper get() {
    return providePurebredStore(module, contextProvider.get());
  }

  public static AccountModuleFactory create(
      PurebredStoreModule module, Provider<Context> contextProvider) {
    return new AccountModuleFactory(module, contextProvider);
  }

  public static PurebredHelper providePurebredStore(PurebredStoreModule instance, Context context) {
    // checkNotNullFromProvides throws if the module returns null, so a null helper never reaches
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.providePurebredStore(context));
  }
}
