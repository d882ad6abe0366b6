/*
 * Wires the content sync chain. provideEventPublisher builds a DsDataProvider,
 * provideSyncDataSource wraps a DataProvider in a ContentSyncManager, and provideSyncWorker
 * combines a SyncDataSource with environment, content and certificate objects into a
 * SyncController. None of the three methods is scoped, so when these bindings feed each other,
 * every ContentSyncService request builds a new controller, data source and data provider.
 */
package app.di3;

import annotation2.NonNull2;
import app.content4.ContentService;
import app.dataprovider.DataProvider;
import app.dataprovider.DsDataProvider;
import app.logging.Logger2;
import app.storage.SecureFileStorage;
import common.delivery.EventAggregator;
import contenturl.ContentUrlProvider;
import contentsync.ContentSyncManager;
import contentsync.SyncController;
import app.connectivity.EnvironmentInfo;
import cert.auth.CertificateAuthManager;
import sync.ContentSyncService;
import sync.SyncDataSource;
import http.HttpClientFactory;
import secure.content.SecureContentManager;

import dagger.Provides;

/**
 * Provides server data and content sync objects.
 */
@dagger.Module
public class SyncModule {

    /**
     * Each call makes a new DsDataProvider from the four given objects, passed through in the same
     * order.
     */
    @Provides
    public DataProvider provideEventPublisher(@NonNull2 final EventAggregator publisher,
                                              final Logger2 logger,
                                              @NonNull2 final HttpClientFactory httpClientFactory,
                                              @NonNull2 ContentUrlProvider uriGenerator) {
        return new DsDataProvider(publisher, logger, httpClientFactory, uriGenerator);
    }

    @Provides
    public ContentSyncService provideSyncWorker(@NonNull2 EventAggregator eventAggregator,
                                                           @NonNull2 SyncDataSource syncWorker,
                                                           @NonNull2 EnvironmentInfo environmentInfo,
                                                           @NonNull2 Logger2 logger,
                                                           @NonNull2 ContentService dataProvider,
                                                           @NonNull2 CertificateAuthManager certificateAuthManager) {

        // The SyncDataSource arrives as syncWorker and the ContentService as dataProvider, and the
        // SyncController receives them in this constructor order.
        return new SyncController(eventAggregator, syncWorker,
                environmentInfo, logger, dataProvider, certificateAuthManager);
    }

    @Provides
    public SyncDataSource provideSyncDataSource(@NonNull2 final DataProvider serverDataProvider,
                                                @NonNull2 final SecureContentManager secureContentManager,
                                                @NonNull2 final SecureFileStorage secureFileStorage,
                                                @NonNull2 final Logger2 logger) {
        // This method is unscoped, so separate consumers do not share one manager.
        return new ContentSyncManager(serverDataProvider,
                secureContentManager,
                secureFileStorage, logger);
    }
}
