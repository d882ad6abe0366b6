/*
 * Dagger factory for TransferTaskFactoryContract: get() resolves six dependencies in parameter
 * order and passes them to SyncModule2.provideTransferTask, which constructs the contract with the
 * event aggregator in two of its slots. A null result throws NullPointerException. The built
 * contract flows into TransferOperationFactoryProvider and from there into each TransferManager.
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
import contenturl.ContentUrlProvider;
import calledex.ContentParser;
import storage.FileStorage;
import http.HttpClientFactory;
import transferfactory.TransferTaskFactoryContract;

/**
 * The empty scope metadata marks this binding as unscoped, so nothing is reused between get()
 * calls at this level.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TransferTaskFactory implements Factory<TransferTaskFactoryContract> {
  public final SyncModule2 module;

  public final Provider<EventAggregator> eventAggregatorProvider;

  public final Provider<Logger2> loggerProvider;

  public final Provider<FileStorage> fileStorageProvider;

  /**
   * Resolves to CoreModule.provideParser, a CalleDexParser built with the shared logger.
   */
  public final Provider<ContentParser> parserProvider;

  /**
   * Resolves to CoreModule's HttpClientFactoryImpl.
   */
  public final Provider<HttpClientFactory> httpClientFactoryProvider;

  /**
   * Resolves to CoreModule.provideDeviceInfo, a ContentUrlGenerator holding the device UID read
   * when that binding was first built.
   */
  public final Provider<ContentUrlProvider> uriGeneratorProvider;

  public TransferTaskFactory(SyncModule2 module, Provider<EventAggregator> eventAggregatorProvider,
      Provider<Logger2> loggerProvider, Provider<FileStorage> fileStorageProvider,
      Provider<ContentParser> parserProvider,
      Provider<HttpClientFactory> httpClientFactoryProvider,
      Provider<ContentUrlProvider> uriGeneratorProvider) {
    this.module = module;
    this.eventAggregatorProvider = eventAggregatorProvider;
    this.loggerProvider = loggerProvider;
    this.fileStorageProvider = fileStorageProvider;
    this.parserProvider = parserProvider;
    this.httpClientFactoryProvider = httpClientFactoryProvider;
    this.uriGeneratorProvider = uriGeneratorProvider;
  }

  @Override
  public TransferTaskFactoryContract get() {
    // The core bindings requested here are Singleton-scoped in CoreModule. Successive contracts
    // built by this factory therefore share one parser, HTTP client factory and URL generator when
    // the component honours that scope.
    return provideTransferTask(module, eventAggregatorProvider.get(), loggerProvider.get(), fileStorageProvider.get(), parserProvider.get(), httpClientFactoryProvider.get(), uriGeneratorProvider.get());
  }

  public static TransferTaskFactory create(SyncModule2 module,
      Provider<EventAggregator> eventAggregatorProvider, Provider<Logger2> loggerProvider,
      Provider<FileStorage> fileStorageProvider, Provider<ContentParser> parserProvider,
      Provider<HttpClientFactory> httpClientFactoryProvider,
      Provider<ContentUrlProvider> uriGeneratorProvider) {
    return new TransferTaskFactory(module, eventAggregatorProvider, loggerProvider, fileStorageProvider, parserProvider, httpClientFactoryProvider, uriGeneratorProvider);
  }

  public static TransferTaskFactoryContract provideTransferTask(SyncModule2 instance,
      EventAggregator eventAggregator, Logger2 logger, FileStorage fileStorage,
      ContentParser parser, HttpClientFactory httpClientFactory,
      ContentUrlProvider uriGenerator) {
    return Preconditions.checkNotNullFromProvides(instance.provideTransferTask(eventAggregator, logger, fileStorage, parser, httpClientFactory, uriGenerator));
  }
}
