/*
 * Supplies a RepoAuthenticator. get() resolves a DataProvider, a Logger2, a SyncPublisher, a
 * ContentService and a CertificateAuthManager from their providers and passes them to
 * AppModule.provideRepoAuthenticator, which wraps them in a new RepositoryAuthenticatorImpl. The
 * class is unscoped and stores only the module and providers, so each get() builds a fresh
 * authenticator.
 */
package app.di3;

import app.content4.ContentService;
import app.dataprovider.DataProvider;
import app.logging.Logger2;
import sync.SyncPublisher;
import cert.auth.CertificateAuthManager;
import auth.RepoAuthenticator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepoAuthenticatorFactory implements Factory<RepoAuthenticator> {
  public final AppModule module;

  /**
   * Provides the DataProvider, despite this field's name.
   */
  public final Provider<DataProvider> serverDataProvider;

  public final Provider<Logger2> loggerProvider;

  public final Provider<SyncPublisher> syncPublisherProvider;

  /**
   * Holds the ContentService provider under the name dataProvider.
   */
  public final Provider<ContentService> dataProvider;

  public final Provider<CertificateAuthManager> certificateAuthManagerProvider;

  public RepoAuthenticatorFactory(
      AppModule module,
      Provider<DataProvider> serverDataProvider,
      Provider<Logger2> loggerProvider,
      Provider<SyncPublisher> syncPublisherProvider,
      Provider<ContentService> dataProvider,
      Provider<CertificateAuthManager> certificateAuthManagerProvider) {
    this.module = module;
    this.serverDataProvider = serverDataProvider;
    this.loggerProvider = loggerProvider;
    this.syncPublisherProvider = syncPublisherProvider;
    this.dataProvider = dataProvider;
    this.certificateAuthManagerProvider = certificateAuthManagerProvider;
  }

  @Override
  public RepoAuthenticator get() {
    // The arguments are evaluated left to right, matching AppModule's parameter order. Swapping
    // the DataProvider and ContentService positions would not compile, because their types differ.
    return proxyProvideRepoAuthenticator(
        module,
        serverDataProvider.get(),
        loggerProvider.get(),
        syncPublisherProvider.get(),
        dataProvider.get(),
        certificateAuthManagerProvider.get());
  }

  public static RepoAuthenticatorFactory create(
      AppModule module,
      Provider<DataProvider> serverDataProvider,
      Provider<Logger2> loggerProvider,
      Provider<SyncPublisher> syncPublisherProvider,
      Provider<ContentService> dataProvider,
      Provider<CertificateAuthManager> certificateAuthManagerProvider) {
    return new RepoAuthenticatorFactory(
        module,
        serverDataProvider,
        loggerProvider,
        syncPublisherProvider,
        dataProvider,
        certificateAuthManagerProvider);
  }

  /**
   * Proxies {@link AppModule#provideRepoAuthenticator(DataProvider, Logger2, SyncPublisher,
   * ContentService, CertificateAuthManager)}.
   */
  public static RepoAuthenticator proxyProvideRepoAuthenticator(
      AppModule instance,
      DataProvider serverDataProvider,
      Logger2 logger,
      SyncPublisher syncPublisher,
      ContentService dataProvider,
      CertificateAuthManager certificateAuthManager) {
    // AppModule builds the result with new, so this null check only rejects a null if that module
    // method changes.
    return Preconditions.checkNotNullFromProvides(instance.provideRepoAuthenticator(
        serverDataProvider, logger, syncPublisher, dataProvider, certificateAuthManager));
  }
}
