/*
 * Dagger factory for the EventAggregator binding: get() resolves the logger, then calls
 * CoreModule.provideEventAggregator to build an EventAggregatorImpl. It throws
 * NullPointerException if the module returns null.
 */
package app.di3;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.logging.Logger2;
import common.delivery.EventAggregator;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class EventAggregatorFactory implements Factory<EventAggregator> {
  public final CoreModule module;

  public final Provider<Logger2> loggerProvider;

  public EventAggregatorFactory(CoreModule module, Provider<Logger2> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public EventAggregator get() {
    // This aggregator also serves as the SyncPublisher binding, so whatever instance the component
    // keeps here is the one that sync code publishes through.
    return provideEventAggregator(module, loggerProvider.get());
  }

  public static EventAggregatorFactory create(CoreModule module,
      Provider<Logger2> loggerProvider) {
    return new EventAggregatorFactory(module, loggerProvider);
  }

  public static EventAggregator provideEventAggregator(CoreModule instance, Logger2 logger) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventAggregator(logger));
  }
}
