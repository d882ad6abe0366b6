/*
 * Builds a Stats on demand from a Context provider by delegating to StatsModule.provideStats.
 * get() reads the Context and creates a new Stats on every call, keeping no instance of its own.
 */
package com.jalvidor.common.logging;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StatsModule_ProvidesStatsFactory implements Factory<Stats> {
  private final Provider<Context> contextProvider;

  public StatsModule_ProvidesStatsFactory(Provider<Context> contextProvider) {  this.contextProvider = contextProvider;
  }

  @Override
  public Stats get() {  return provideStats(contextProvider.get());
  }
  
  public static StatsModule_ProvidesStatsFactory create(Provider<Context> contextProvider) {  return new StatsModule_ProvidesStatsFactory(contextProvider);
  }

  /**
   * If the module method returns null, this throws a NullPointerException carrying the given
   * message.
   */
  public static Stats provideStats(Context context) {  return Preconditions.checkNotNull(
        StatsModule.provideStats(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
