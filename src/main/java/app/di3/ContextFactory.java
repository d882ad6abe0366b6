/*
 * Dagger factory that hands the graph its Context by calling CoreModule.provideContext on each
 * get(). It caches nothing, so a single shared Context comes from the component's Singleton
 * scoping.
 */
package app.di3;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ContextFactory implements Factory<Context> {
  public final CoreModule module;

  public ContextFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(CoreModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(CoreModule instance) {
    // Throws NullPointerException if getAppContext() yields null, instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
