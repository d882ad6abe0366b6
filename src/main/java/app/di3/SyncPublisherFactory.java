/*
 * Supplies the SyncPublisher binding. get() takes an EventAggregator from its provider and passes
 * it to CoreModule.provideSyncPublisher. A null result is rejected with NullPointerException.
 */
package app.di3;

import common.delivery.EventAggregator;
import sync.SyncPublisher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SyncPublisherFactory implements Factory<SyncPublisher> {
  public final CoreModule module;

  public final Provider<EventAggregator> eventAggregatorProvider;

  public SyncPublisherFactory(
      CoreModule module, Provider<EventAggregator> eventAggregatorProvider) {
    this.module = module;
    this.eventAggregatorProvider = eventAggregatorProvider;
  }

  @Override
  public SyncPublisher get() {
    // The aggregator is fetched and the module is called on every get(); this class keeps no
    // instance despite its Singleton metadata.
    return proxyProvideSyncPublisher(module, eventAggregatorProvider.get());
  }

  public static SyncPublisherFactory create(
      CoreModule module, Provider<EventAggregator> eventAggregatorProvider) {
    return new SyncPublisherFactory(module, eventAggregatorProvider);
  }

  /** Proxies {@link CoreModule#provideSyncPublisher(EventAggregator)}. */
  public static SyncPublisher proxyProvideSyncPublisher(
      CoreModule instance, EventAggregator eventAggregator) {
    // A null from provideSyncPublisher fails here rather than reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncPublisher(eventAggregator));
  }
}
