/*
 * Supplies the singleton-scoped ServiceClient binding from EventModule.provideEventPublisher. The
 * module method is fed a logger, a ContentService, a URL provider, an HTTP client factory and an
 * event aggregator. All five are held as Providers and resolved in that order each time get()
 * runs. The factory stores no instance, so the singleton scope is only recorded in metadata and
 * each direct get() reaches the module. A null from the module surfaces as a NullPointerException.
 */
package app.di3;

import serviceclient.ServiceClient;
import app.content4.ContentService;
import app.logging.Logger2;
import contenturl.ContentUrlProvider;
import common.delivery.EventAggregator;
import http.HttpClientFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory class for ServiceClient.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ServiceClientFactory implements Factory<ServiceClient> {
  public final EventModule module;

  public final Provider<Logger2> loggerProvider;

  /**
   * The ContentService type is the one that DataStorageModule provides with singleton scope.
   */
  public final Provider<ContentService> dataStorageProvider;

  public final Provider<ContentUrlProvider> uriGeneratorProvider;

  public final Provider<HttpClientFactory> httpClientFactoryProvider;

  public final Provider<EventAggregator> eventAggregatorProvider;

  public ServiceClientFactory(
      EventModule module,
      Provider<Logger2> loggerProvider,
      Provider<ContentService> dataStorageProvider,
      Provider<ContentUrlProvider> uriGeneratorProvider,
      Provider<HttpClientFactory> httpClientFactoryProvider,
      Provider<EventAggregator> eventAggregatorProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.dataStorageProvider = dataStorageProvider;
    this.uriGeneratorProvider = uriGeneratorProvider;
    this.httpClientFactoryProvider = httpClientFactoryProvider;
    this.eventAggregatorProvider = eventAggregatorProvider;
  }

  @Override
  public ServiceClient get() {
    // The order must match EventModule.provideEventPublisher. SyncModule's method of the same name
    // takes the aggregator first and returns DataProvider, so the two are separate bindings.
    return proxyProvideServiceClient(
        module,
        loggerProvider.get(),
        dataStorageProvider.get(),
        uriGeneratorProvider.get(),
        httpClientFactoryProvider.get(),
        eventAggregatorProvider.get());
  }

  public static ServiceClientFactory create(
      EventModule module,
      Provider<Logger2> loggerProvider,
      Provider<ContentService> dataStorageProvider,
      Provider<ContentUrlProvider> uriGeneratorProvider,
      Provider<HttpClientFactory> httpClientFactoryProvider,
      Provider<EventAggregator> eventAggregatorProvider) {
    return new ServiceClientFactory(
        module,
        loggerProvider,
        dataStorageProvider,
        uriGeneratorProvider,
        httpClientFactoryProvider,
        eventAggregatorProvider);
  }

  public static ServiceClient proxyProvideServiceClient(
      EventModule instance,
      Logger2 logger,
      ContentService dataStorage,
      ContentUrlProvider uriGenerator,
      HttpClientFactory httpClientFactory,
      EventAggregator eventAggregator) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideEventPublisher(
            logger, dataStorage, uriGenerator, httpClientFactory, eventAggregator));
  }
}
