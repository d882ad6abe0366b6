/*
 * Supplies SyncDataSource from SyncModule.provideSyncDataSource, which builds a ContentSyncManager
 * over a DataProvider, a SecureContentManager, a SecureFileStorage and a logger. The DataProvider
 * is the type that SyncModule.provideEventPublisher builds. That binding is unscoped, so each
 * get() here can also build a new DsDataProvider. get() resolves the four providers in order on
 * each call, and the static proxy turns a null result into a NullPointerException.
 */
package app.di3;

import app.dataprovider.DataProvider;
import app.logging.Logger2;
import app.storage.SecureFileStorage;
import sync.SyncDataSource;
import secure.content.SecureContentManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SyncDataSourceFactory implements Factory<SyncDataSource> {
  public final SyncModule module;

  /**
   * Yields the DataProvider that is passed first to ContentSyncManager.
   */
  public final Provider<DataProvider> serverDataProvider;

  public final Provider<SecureContentManager> secureContentManagerProvider;

  public final Provider<SecureFileStorage> secureFileStorageProvider;

  public final Provider<Logger2> loggerProvider;

  public SyncDataSourceFactory(
      SyncModule module,
      Provider<DataProvider> serverDataProvider,
      Provider<SecureContentManager> secureContentManagerProvider,
      Provider<SecureFileStorage> secureFileStorageProvider,
      Provider<Logger2> loggerProvider) {
    this.module = module;
    this.serverDataProvider = serverDataProvider;
    this.secureContentManagerProvider = secureContentManagerProvider;
    this.secureFileStorageProvider = secureFileStorageProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SyncDataSource get() {
    // The arguments follow the module's parameter order; each provider is called once per get(),
    // left to right.
    return proxyProvideSyncDataSource(
        module,
        serverDataProvider.get(),
        secureContentManagerProvider.get(),
        secureFileStorageProvider.get(),
        loggerProvider.get());
  }

  public static SyncDataSourceFactory create(
      SyncModule module,
      Provider<DataProvider> serverDataProvider,
      Provider<SecureContentManager> secureContentManagerProvider,
      Provider<SecureFileStorage> secureFileStorageProvider,
      Provider<Logger2> loggerProvider) {
    return new SyncDataSourceFactory(
        module,
        serverDataProvider,
        secureContentManagerProvider,
        secureFileStorageProvider,
        loggerProvider);
  }

  public static SyncDataSource proxyProvideSyncDataSource(
      SyncModule instance,
      DataProvider serverDataProvider,
      SecureContentManager secureContentManager,
      SecureFileStorage secureFileStorage,
      Logger2 logger) {
    // A null from the module throws NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(
        instance.provideSyncDataSource(
            serverDataProvider, secureContentManager, secureFileStorage, logger));
  }
}
