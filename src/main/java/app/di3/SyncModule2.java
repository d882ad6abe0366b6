/*
 * Dagger module that wires the file transfer stack. A TransferTaskFactoryContract feeds a
 * TransferOperationFactoryImpl, which, together with the event, logger, environment and storage
 * bindings declared in CoreModule, feeds a TransferManager. None of its methods carry a scope, so
 * each request builds new objects, while the injected core dependencies stay whatever the
 * component shares.
 */
package app.di3;

import dagger.Module;
import dagger.Provides;

import annotation2.NonNull2;
import app.connectivity.EnvironmentInfo;
import app.logging.Logger2;
import app.prefs2.PolicyConfiguration;
import common.delivery.EventAggregator;
import content.FileTransferManager;
import contenturl.ContentUrlProvider;
import calledex.ContentParser;
import sync.SyncPublisher;
import storage.FileStorage;
import transfer.TransferManager;
import auth.RepoAuthenticator;
import http.HttpClientFactory;
import transferfactory.TransferOperationFactory;
import transferfactory.TransferOperationFactoryImpl;
import transferfactory.TransferTaskFactoryContract;

@Module
public class SyncModule2 {

    @Provides
    public FileTransferManager provideSyncOperation(@NonNull2 EventAggregator eventAggregator, Logger2 logger, @NonNull2 EnvironmentInfo environmentInfo, @NonNull2 TransferOperationFactory transferOperationFactory, @NonNull2 FileStorage isfFileHelper, @NonNull2 SyncPublisher syncPublisher, @NonNull2 PolicyConfiguration policyConfiguration, @NonNull2 RepoAuthenticator repoAuthenticator) {
        // The EventAggregator is passed in two constructor slots. The SyncPublisher argument
        // resolves, via CoreModule.provideSyncPublisher, to that same aggregator, so one object
        // arrives three times.
        return new TransferManager(eventAggregator, logger, eventAggregator, environmentInfo, transferOperationFactory, isfFileHelper, syncPublisher, policyConfiguration, repoAuthenticator) ;
    }

    @Provides
    public TransferOperationFactory provideTransferOperationFactory(TransferTaskFactoryContract transferTaskFactory) {
        return new TransferOperationFactoryImpl(transferTaskFactory);
    }

    @Provides
    public TransferTaskFactoryContract provideTransferTask(@NonNull2 EventAggregator eventAggregator, @NonNull2 Logger2 logger, @NonNull2 FileStorage fileStorage, @NonNull2 ContentParser parser, @NonNull2 HttpClientFactory httpClientFactory, @NonNull2 ContentUrlProvider uriGenerator) {
        // Here the aggregator fills the first and fourth constructor slots.
        return new TransferTaskFactoryContract(eventAggregator,logger,fileStorage, eventAggregator,parser,httpClientFactory,uriGenerator) ;
    }
}
