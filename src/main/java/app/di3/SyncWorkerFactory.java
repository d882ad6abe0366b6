/*
 * Supplies ContentSyncService from SyncModule.provideSyncWorker, which builds a SyncController
 * from six dependencies: event aggregator, SyncDataSource, EnvironmentInfo, logger, ContentService
 * and CertificateAuthManager. Every get() resolves all six providers in that order, then delegates
 * through the static proxy, which throws NullPointerException on a null result. The binding is
 * unscoped, so each call yields a new controller, and the providers behind it may build further
 * new objects on each call.
 */
package app.di3;

import app.connectivity.EnvironmentInfo;
import app.content4.ContentService;
import app.logging.Logger2;
import common.delivery.EventAggregator;
import cert.auth.CertificateAuthManager;
import sync.ContentSyncService;
import sync.SyncDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SyncWorkerFactory implements Factory<ContentSyncService> {
  public final SyncModule module;

  public final Provider<EventAggregator> eventAggregatorProvider;

  /**
   * Yields the SyncDataSource, the type that SyncModule.provideSyncDataSource builds as a new
   * ContentSyncManager.
   */
  public final Provider<SyncDataSource> syncWorkerProvider;

  public final Provider<EnvironmentInfo> environmentInfoProvider;

  public final Provider<Logger2> loggerProvider;

  /**
   * Yields a ContentService, the type that DataStorageModule provides with singleton scope.
   */
  public final Provider<ContentService> dataProvider;

  /**
   * CertificateAuthModule provides this type unscoped, so each get() here can receive a new
   * manager.
   */
  public final Provider<CertificateAuthManager> certificateAuthManagerProvider;

  public SyncWorkerFactory(
      SyncModule module,
      Provider<EventAggregator> eventAggregatorProvider,
      Provider<SyncDataSource> syncWorkerProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<Logger2> loggerProvider,
      Provider<ContentService> dataProvider,
      Provider<CertificateAuthManager> certificateAuthManagerProvider) {
    this.module = module;
    this.eventAggregatorProvider = eventAggregatorProvider;
    this.syncWorkerProvider = syncWorkerProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.loggerProvider = loggerProvider;
    this.dataProvider = dataProvider;
    this.certificateAuthManagerProvider = certificateAuthManagerProvider;
  }

  @Override
  public ContentSyncService get() {
    // The resolution order matches provideSyncWorker's parameters; a provider that throws stops
    // the rest, so no SyncController is built.
    return proxyProvideSyncWorker(
        module,
        eventAggregatorProvider.get(),
        syncWorkerProvider.get(),
        environmentInfoProvider.get(),
        loggerProvider.get(),
        dataProvider.get(),
        certificateAuthManagerProvider.get());
  }

  public static SyncWorkerFactory create(
      SyncModule module,
      Provider<EventAggregator> eventAggregatorProvider,
      Provider<SyncDataSource> syncWorkerProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<Logger2> loggerProvider,
      Provider<ContentService> dataProvider,
      Provider<CertificateAuthManager> certificateAuthManagerProvider) {
    return new SyncWorkerFactory(
        module,
        eventAggregatorProvider,
        syncWorkerProvider,
        environmentInfoProvider,
        loggerProvider,
        dataProvider,
        certificateAuthManagerProvider);
  }

  /**
   * Does the same work as get() but takes already resolved values; its parameter order must stay
   * in step with provideSyncWorker.
   */
  public static ContentSyncService proxyProvideSyncWorker(
      SyncModule instance,
      EventAggregator eventAggregator,
      SyncDataSource syncWorker,
      EnvironmentInfo environmentInfo,
      Logger2 logger,
      ContentService dataProvider,
      CertificateAuthManager certificateAuthManager) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSyncWorker(
            eventAggregator,
            syncWorker,
            environmentInfo,
            logger,
            dataProvider,
            certificateAuthManager));
  }
}
