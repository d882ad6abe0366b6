/*
 * Supplies the AuthListener binding. It takes an EventAggregator from its provider and passes it
 * through AppModule.provideAuthenticationEventPublisher, which returns that same aggregator. Its
 * ScopeMetadata names no scope, unlike the Singleton-tagged factories.
 */
package app.di3;

import app.model.AuthListener;
import common.delivery.EventAggregator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthEventPublisherFactory implements Factory<AuthListener> {
  public final AppModule module;

  public final Provider<EventAggregator> eventAggregatorProvider;

  public AuthEventPublisherFactory(
      AppModule module, Provider<EventAggregator> eventAggregatorProvider) {
    this.module = module;
    this.eventAggregatorProvider = eventAggregatorProvider;
  }

  @Override
  public AuthListener get() {
    // The aggregator is fetched again on every call, so the result is whatever instance
    // eventAggregatorProvider yields at that moment.
    return proxyProvideAuthenticationEventPublisher(module, eventAggregatorProvider.get());
  }

  public static AuthEventPublisherFactory create(
      AppModule module, Provider<EventAggregator> eventAggregatorProvider) {
    return new AuthEventPublisherFactory(module, eventAggregatorProvider);
  }

  /** Proxies {@link AppModule#provideAuthenticationEventPublisher(EventAggregator)}. */
  public static AuthListener proxyProvideAuthenticationEventPublisher(
      AppModule instance, EventAggregator eventAggregator) {
    // Throws NullPointerException on a null result, which can only happen here if the provider
    // itself yielded null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAuthenticationEventPublisher(eventAggregator));
  }
}
