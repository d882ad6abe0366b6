/*
 * Creates a new AggregateRestrictionsReader from the provider's context each time get or provide
 * is called; static helpers build the factory or a reader directly.
 */
package com.jalvidor.email.restrictions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AggregateRestrictionsReader_Factory implements Factory<AggregateRestrictionsReader> {
  private final Provider<Context> contextProvider;

  public AggregateRestrictionsReader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AggregateRestrictionsReader get() {
    return provide();
  }

  public AggregateRestrictionsReader provide() {
    return new AggregateRestrictionsReader(contextProvider.get());
  }

  public static AggregateRestrictionsReader_Factory create(Provider<Context> contextProvider) {
    return new AggregateRestrictionsReader_Factory(contextProvider);
  }

  /**
   * Skips the provider for callers that already hold a context.
   */
  public static AggregateRestrictionsReader newReader(Context context) {
    return new AggregateRestrictionsReader(context);
  }
}
