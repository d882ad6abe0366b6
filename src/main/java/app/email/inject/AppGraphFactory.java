/*
 * Builds an AppGraph from a TransportApi, a MeetingCreator and an EventBus, each read from its own
 * provider, by passing them to DelegatingModule.INSTANCE.provideMeetingService. Nothing is cached
 * here, so each get() call reads all three providers again and builds a new AppGraph.
 */
package app.email.inject;

import app.meeting.MeetingCreator;
import app.routing.TransportApi;
import events.EventBus;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppGraphFactory implements Factory<AppGraph> {
  /**
   * Despite its name, this supplies the TransportApi argument.
   */
  public final Provider<TransportApi> graphConfigProvider;

  public final Provider<MeetingCreator> sharedStateProvider;

  public final Provider<EventBus> eventBusProvider;

  public AppGraphFactory(Provider<TransportApi> graphConfigProvider,
      Provider<MeetingCreator> sharedStateProvider, Provider<EventBus> eventBusProvider) {
    this.graphConfigProvider = graphConfigProvider;
    this.sharedStateProvider = sharedStateProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public AppGraph get() {
    // Java evaluates arguments left to right, so the TransportApi provider is read first and the
    // EventBus provider last.
    return provideAppGraph(graphConfigProvider.get(), sharedStateProvider.get(), eventBusProvider.get());
  }

  public static AppGraphFactory create(Provider<TransportApi> graphConfigProvider,
      Provider<MeetingCreator> sharedStateProvider, Provider<EventBus> eventBusProvider) {
    return new AppGraphFactory(graphConfigProvider, sharedStateProvider, eventBusProvider);
  }

  public static AppGraph provideAppGraph(TransportApi graphConfig, MeetingCreator sharedState,
      EventBus eventBus) {
    // A null from provideMeetingService is turned into a NullPointerException, so no null AppGraph
    // leaves this method.
    return Preconditions.checkNotNullFromProvides(DelegatingModule.INSTANCE.provideMeetingService(graphConfig, sharedState, eventBus));
  }
}
