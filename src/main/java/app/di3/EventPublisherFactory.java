/*
 * Supplies the DataProvider binding from SyncModule.provideEventPublisher, which builds a
 * DsDataProvider from an event aggregator, a logger, an HTTP client factory and a URL provider.
 * Each dependency sits behind its own Provider, and get() resolves all four on every call before
 * delegating through the static proxy. The proxy turns a null result into a NullPointerException.
 * Nothing is cached here, so every call yields a new data provider.
 */
package app.di3;

import app.dataprovider.DataProvider;
import app.logging.Logger2;
import common.delivery.EventAggregator;
import contenturl.ContentUrlProvider;
import http.HttpClientFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class EventPublisherFactory implements Factory<DataProvider> {
  public final SyncModule module;

  public final Provider<EventAggregator> publisherProvider;

  public final Provider<Logger2> loggerProvider;

  public final Provider<HttpClientFactory> httpClientFactoryProvider;

  public final Provider<ContentUrlProvider> uriGeneratorProvider;

  public EventPublisherFactory(
      SyncModule module,
      Provider<EventAggregator> publisherProvider,
      Provider<Logger2> loggerProvider,
      Provider<HttpClientFactory> httpClientFactoryProvider,
      Provider<ContentUrlProvider> uriGeneratorProvider) {
    this.module = module;
    this.publisherProvider = publisherProvider;
    this.loggerProvider = loggerProvider;
    this.httpClientFactoryProvider = httpClientFactoryProvider;
    this.uriGeneratorProvider = uriGeneratorProvider;
  }

  @Override
  public DataProvider get() {
    // Java evaluates arguments left to right, so the providers are resolved in field order and a
    // failure in one leaves the later ones uncalled.
    return proxyProvideEventPublisher(
        module,
        publisherProvider.get(),
        loggerProvider.get(),
        httpClientFactoryProvider.get(),
        uriGeneratorProvider.get());
  }

  public static EventPublisherFactory create(
      SyncModule module,
      Provider<EventAggregator> publisherProvider,
      Provider<Logger2> loggerProvider,
      Provider<HttpClientFactory> httpClientFactoryProvider,
      Provider<ContentUrlProvider> uriGeneratorProvider) {
    return new EventPublisherFactory(
        module,
        publisherProvider,
        loggerProvider,
        httpClientFactoryProvider,
        uriGeneratorProvider);
  }

  public static DataProvider proxyProvideEventPublisher(
      SyncModule instance,
      EventAggregator publisher,
      Logger2 logger,
      HttpClientFactory httpClientFactory,
      ContentUrlProvider uriGenerator) {
    // The argument order must match SyncModule.provideEventPublisher: publisher, logger, HTTP
    // client factory, URL provider.
    return Preconditions.checkNotNullFromProvides(
        instance.provideEventPublisher(publisher, logger, httpClientFactory, uriGenerator));
  }
}
