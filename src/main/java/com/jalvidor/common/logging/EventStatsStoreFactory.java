/*
 * Dependency-injection factory for EventStatsStore. get reads the Context provider on every call
 * and constructs a new store, so it yields one instance per call only if the component that wraps
 * this factory caches it.
 */
package com.jalvidor.common.logging;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class EventStatsStoreFactory implements Factory<EventStatsStore> {
  public final Provider<Context> contextProvider;

  public EventStatsStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EventStatsStore get() {
    return newEventStatsStore(contextProvider.get());
  }

  public static EventStatsStoreFactory create(Provider<Context> contextProvider) {
    return new EventStatsStoreFactory(contextProvider);
  }

  /**
   * Builds a store directly from a Context, without going through a provider.
   */
  public static EventStatsStore newEventStatsStore(Context context) {
    return new EventStatsStore(context);
  }
}
