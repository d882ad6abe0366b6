/*
 * Supplies a GraphTokenExchanger by calling provideTokenExchanger on a ServiceModule instance with
 * an Android Context taken from the provider. The module object is fixed at construction, while
 * the Context is fetched again on every get() call.
 */
package app.email.inject;

import android.content.Context;

import msgraph.auth.GraphTokenExchanger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ContextAuthFactory implements Factory<GraphTokenExchanger> {
  /**
   * This is the instance whose provideTokenExchanger method is called. It is kept for the
   * factory's whole lifetime.
   */
  public final ServiceModule module;

  public final Provider<Context> contextProvider;

  public ContextAuthFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GraphTokenExchanger get() {
    // The factory itself does not cache, so each call builds a new exchanger. Any single-instance
    // reuse has to come from whatever wraps this factory.
    return provideAuthConfig(module, contextProvider.get());
  }

  public static ContextAuthFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new ContextAuthFactory(module, contextProvider);
  }

  public static GraphTokenExchanger provideAuthConfig(ServiceModule instance, Context context) {
    // A null from provideTokenExchanger becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideTokenExchanger(context));
  }
}
