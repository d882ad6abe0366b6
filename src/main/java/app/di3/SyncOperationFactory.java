/*
 * Dagger factory for FileTransferManager: get() resolves eight dependencies, in parameter order,
 * and passes them to SyncModule2.provideSyncOperation, which constructs a TransferManager. A null
 * result throws NullPointerException. The binding carries no scope, so each get() produces a new
 * TransferManager, and the TransferOperationFactory it receives is likewise an unscoped binding.
 * Managers built this way share the Singleton-scoped core bindings the component supplies, such as
 * the event aggregator, logger and file storage.
 */
package app.di3;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.connectivity.EnvironmentInfo;
import app.logging.Logger2;
import app.prefs2.PolicyConfiguration;
import common.delivery.EventAggregator;
import content.FileTransferManager;
import sync.SyncPublisher;
import storage.FileStorage;
import auth.RepoAuthenticator;
import transferfactory.TransferOperationFactory;

/**
 * The empty scope metadata records an unscoped binding, unlike the Singleton bindings from
 * CoreModule.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SyncOperationFactory implements Factory<FileTransferManager> {
  public final SyncModule2 module;

  /**
   * Paired with syncPublisherProvider: both resolve to the same aggregator object, because
   * CoreModule binds SyncPublisher to the EventAggregator it is given.
   */
  public final Provider<EventAggregator> eventAggregatorProvider;

  public final Provider<Logger2> loggerProvider;

  public final Provider<EnvironmentInfo> environmentInfoProvider;

  public final Provider<TransferOperationFactory> transferOperationFactoryProvider;

  /**
   * Resolves the FileStorage binding, which CoreModule backs with an SfStorageProvider.
   */
  public final Provider<FileStorage> isfFileHelperProvider;

  public final Provider<SyncPublisher> syncPublisherProvider;

  public final Provider<PolicyConfiguration> policyConfigurationProvider;

  public final Provider<RepoAuthenticator> repoAuthenticatorProvider;

  public SyncOperationFactory(SyncModule2 module, Provider<EventAggregator> eventAggregatorProvider,
      Provider<Logger2> loggerProvider, Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<TransferOperationFactory> transferOperationFactoryProvider,
      Provider<FileStorage> isfFileHelperProvider, Provider<SyncPublisher> syncPublisherProvider,
      Provider<PolicyConfiguration> policyConfigurationProvider,
      Provider<RepoAuthenticator> repoAuthenticatorProvider) {
    this.module = module;
    this.eventAggregatorProvider = eventAggregatorProvider;
    this.loggerProvider = loggerProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.transferOperationFactoryProvider = transferOperationFactoryProvider;
    this.isfFileHelperProvider = isfFileHelperProvider;
    this.syncPublisherProvider = syncPublisherProvider;
    this.policyConfigurationProvider = policyConfigurationProvider;
    this.repoAuthenticatorProvider = repoAuthenticatorProvider;
  }

  @Override
  public FileTransferManager get() {
    // Worked case: two get() calls yield two TransferManager objects, each with its own
    // TransferOperationFactoryImpl and TransferTaskFactoryContract. Both receive the same
    // aggregator instance if the component scopes it as recorded.
    return provideSyncOperation(module, eventAggregatorProvider.get(), loggerProvider.get(), environmentInfoProvider.get(), transferOperationFactoryProvider.get(), isfFileHelperProvider.get(), syncPublisherProvider.get(), policyConfigurationProvider.get(), repoAuthenticatorProvider.get());
  }

  public static SyncOperationFactory create(SyncModule2 module,
      Provider<EventAggregator> eventAggregatorProvider, Provider<Logger2> loggerProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<TransferOperationFactory> transferOperationFactoryProvider,
      Provider<FileStorage> isfFileHelperProvider, Provider<SyncPublisher> syncPublisherProvider,
      Provider<PolicyConfiguration> policyConfigurationProvider,
      Provider<RepoAuthenticator> repoAuthenticatorProvider) {
    return new SyncOperationFactory(module, eventAggregatorProvider, loggerProvider, environmentInfoProvider, transferOperationFactoryProvider, isfFileHelperProvider, syncPublisherProvider, policyConfigurationProvider, repoAuthenticatorProvider);
  }

  public static FileTransferManager provideSyncOperation(SyncModule2 instance,
      EventAggregator eventAggregator, Logger2 logger, EnvironmentInfo environmentInfo,
      TransferOperationFactory transferOperationFactory, FileStorage isfFileHelper,
      SyncPublisher syncPublisher, PolicyConfiguration policyConfiguration,
      RepoAuthenticator repoAuthenticator) {
    // The module method is called on the passed instance, so a SyncModule2 subclass could change
    // what gets built.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncOperation(eventAggregator, logger, environmentInfo, transferOperationFactory, isfFileHelper, syncPublisher, policyConfiguration, repoAuthenticator));
  }
}
