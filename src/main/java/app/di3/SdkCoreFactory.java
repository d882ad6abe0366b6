/*
 * Supplies SdkCore by handing nine resolved dependencies to SyncServiceModule.provideSyncService:
 * URL provider, logger, parser, event aggregator, SecureContentManager, file storage, content
 * service, policy configuration and AuthHeaderFactory. Each dependency is held as a Provider and
 * resolved only when get() runs, so building this factory asks nothing of them. The binding is
 * unscoped and get() caches nothing, so each call produces a new SdkCore. The dependencies it
 * receives may be shared, depending on their own bindings.
 */
package app.di3;

import app.files.SdkCore;
import app.logging.Logger2;
import app.content4.ContentService;
import app.prefs2.PolicyConfiguration;
import storage.FileStorage;
import common.delivery.EventAggregator;
import contenturl.ContentUrlProvider;
import calledex.ContentParser;
import auth.AuthHeaderFactory;
import secure.content.SecureContentManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory class for SdkCore.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SdkCoreFactory implements Factory<SdkCore> {
  public final SyncServiceModule module;

  public final Provider<ContentUrlProvider> uriGeneratorProvider;

  public final Provider<Logger2> loggerProvider;

  public final Provider<ContentParser> parserProvider;

  public final Provider<EventAggregator> eventAggregatorProvider;

  public final Provider<SecureContentManager> secureContentManagerProvider;

  public final Provider<FileStorage> fileStorageProvider;

  /**
   * Supplies the ContentService, the type that DataStorageModule provides with singleton scope.
   */
  public final Provider<ContentService> dataStorageProvider;

  /**
   * PolicyModule's binding for this type builds a new ContentPreferences for each request.
   */
  public final Provider<PolicyConfiguration> policyConfigurationProvider;

  /**
   * Supplies the AuthHeaderFactory passed last to provideSyncService.
   */
  public final Provider<AuthHeaderFactory> dsHeaderProvider;

  public SdkCoreFactory(
      SyncServiceModule module,
      Provider<ContentUrlProvider> uriGeneratorProvider,
      Provider<Logger2> loggerProvider,
      Provider<ContentParser> parserProvider,
      Provider<EventAggregator> eventAggregatorProvider,
      Provider<SecureContentManager> secureContentManagerProvider,
      Provider<FileStorage> fileStorageProvider,
      Provider<ContentService> dataStorageProvider,
      Provider<PolicyConfiguration> policyConfigurationProvider,
      Provider<AuthHeaderFactory> dsHeaderProvider) {
    this.module = module;
    this.uriGeneratorProvider = uriGeneratorProvider;
    this.loggerProvider = loggerProvider;
    this.parserProvider = parserProvider;
    this.eventAggregatorProvider = eventAggregatorProvider;
    this.secureContentManagerProvider = secureContentManagerProvider;
    this.fileStorageProvider = fileStorageProvider;
    this.dataStorageProvider = dataStorageProvider;
    this.policyConfigurationProvider = policyConfigurationProvider;
    this.dsHeaderProvider = dsHeaderProvider;
  }

  @Override
  public SdkCore get() {
    // On every call the providers are resolved left to right in the module's parameter order. Any
    // unscoped bindings behind them build new objects each time, and an exception from one
    // provider stops the later ones from being called.
    return proxyProvideSdkCore(
        module,
        uriGeneratorProvider.get(),
        loggerProvider.get(),
        parserProvider.get(),
        eventAggregatorProvider.get(),
        secureContentManagerProvider.get(),
        fileStorageProvider.get(),
        dataStorageProvider.get(),
        policyConfigurationProvider.get(),
        dsHeaderProvider.get());
  }

  public static SdkCoreFactory create(
      SyncServiceModule module,
      Provider<ContentUrlProvider> uriGeneratorProvider,
      Provider<Logger2> loggerProvider,
      Provider<ContentParser> parserProvider,
      Provider<EventAggregator> eventAggregatorProvider,
      Provider<SecureContentManager> secureContentManagerProvider,
      Provider<FileStorage> fileStorageProvider,
      Provider<ContentService> dataStorageProvider,
      Provider<PolicyConfiguration> policyConfigurationProvider,
      Provider<AuthHeaderFactory> dsHeaderProvider) {
    return new SdkCoreFactory(
        module,
        uriGeneratorProvider,
        loggerProvider,
        parserProvider,
        eventAggregatorProvider,
        secureContentManagerProvider,
        fileStorageProvider,
        dataStorageProvider,
        policyConfigurationProvider,
        dsHeaderProvider);
  }

  /**
   * The parameters match provideSyncService one for one, in the same order; dsHeaderProvider here
   * is an already resolved AuthHeaderFactory, not a Provider.
   */
  public static SdkCore proxyProvideSdkCore(
      SyncServiceModule instance,
      ContentUrlProvider uriGenerator,
      Logger2 logger,
      ContentParser parser,
      EventAggregator eventAggregator,
      SecureContentManager secureContentManager,
      FileStorage fileStorage,
      ContentService dataStorage,
      PolicyConfiguration policyConfiguration,
      AuthHeaderFactory dsHeaderProvider) {
    // A null from provideSyncService becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        instance.provideSyncService(
            uriGenerator,
            logger,
            parser,
            eventAggregator,
            secureContentManager,
            fileStorage,
            dataStorage,
            policyConfiguration,
            dsHeaderProvider));
  }
}
